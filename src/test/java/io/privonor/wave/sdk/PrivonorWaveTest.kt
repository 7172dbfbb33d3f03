package io.privonor.wave.sdk

import io.privonor.wave.PrivonorException
import io.privonor.wave.SdkInitializer
import io.privonor.wave.WaveProcess
import io.privonor.wave.WaveProcess.application
import io.privonor.wave.WaveProcess.idle
import io.privonor.wave.WaveProcess.waitFor
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreference
import io.privonor.wave.standin.WaveConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PrivonorWaveTest {
    private lateinit var server: WaveConfigServer
    /**
     * The listener can be called off the test's thread while the test reads the list.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val listener = object : PrivonorInitializationListener {
        override fun onInitializationFinished() {
            events += "finished"
        }

        override fun onInitializationFailed(exception: PrivonorException) {
            events += "failed: ${exception.message}"
        }
    }

    @Before
    fun setUp() {
        server = WaveConfigServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun autoInitFetchesTheConfigForTheManifestsHashAndTellsTheListener() {
        WaveProcess.start()
        // The listener is set after the start and still receives the outcome.
        PrivonorWave.setInitializationListener(listener)
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("finished"), events)
        assertTrue(SdkInitializer.instance.isInitialized)
        // Without a hash given in code, the hash comes from the manifest's meta-data.
        assertEquals(listOf("/v1/config?sdk_hash=archery-clash-wave-hash"), server.requests)
    }

    @Test
    fun withAutoInitDisabledOrWithoutHashNothingStartsUntilTheAppInitializes() {
        WaveProcess.start("io.privonor.wave.autoInitDisabled" to true)
        // Idling gives a start that wrongly began time to reach the server before the empty check.
        idle()
        assertEquals(emptyList<String>(), server.requests)
        PrivonorWave.initialize(application, false, listener)
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("finished"), events)
        assertEquals(listOf("/v1/config?sdk_hash=archery-clash-wave-hash"), server.requests)

        events.clear()
        // Both keys are removed: auto-init is back on, but with no hash nothing is fetched, so the
        // count stays 1.
        WaveProcess.start("io.privonor.wave.autoInitDisabled" to null, "io.privonor.wave.sdk.hash" to null)
        idle()
        assertEquals(1, server.requests.size)
        // A null hash with none in the manifest fails, and the message names the meta-data key.
        PrivonorWave.initialize(application, null as String?, listener)
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("failed: No SDK hash: none given and no io.privonor.wave.sdk.hash in the manifest"), events)
        assertFalse(SdkInitializer.instance.isInitialized)
    }

    @Test
    fun callsMadeBeforeInitializationRunOnceItEnds() {
        val bootstrap = WaveProcess.start("io.privonor.wave.autoInitDisabled" to true)
        // Calls made before initialization are held; after idling, the user ID is still unset.
        PrivonorWave.setUserId("player-1")
        PrivonorWave.updateWrapper("unity", "2022.3.40")
        idle()
        assertNull(bootstrap.userManager().userId)
        PrivonorWave.initialize(application, "given-hash", false)
        // The wrapper being set shows the held calls have run.
        waitFor { bootstrap.wrapperManager().wrapper != null }
        assertEquals("player-1", bootstrap.userManager().userId)
        assertEquals("2022.3.40", bootstrap.wrapperManager().wrapperVersion)
        // A hash given in code is used instead of the manifest's.
        assertEquals(listOf("/v1/config?sdk_hash=given-hash"), server.requests)
    }

    @Test
    fun aFailingConfigServiceAnswersTheListenersFailureAndALaterInitializeTriesAgain() {
        WaveProcess.start("io.privonor.wave.autoInitDisabled" to true)
        server.configStatus = 500
        PrivonorWave.initialize(application, "given-hash", false, listener)
        waitFor { events.isNotEmpty() }
        // The failure message carries the full config URL and the status it answered.
        assertEquals(listOf("failed: Config fetch failed: ${server.url()}/v1/config?sdk_hash=given-hash answered 500"), events)
        assertFalse(SdkInitializer.instance.isInitialized)

        server.configStatus = 200
        // A failed initialization doesn't block a later one with the same hash.
        PrivonorWave.initialize(application, "given-hash", false, listener)
        waitFor { events.size == 2 }
        assertEquals("finished", events[1])
        assertTrue(SdkInitializer.instance.isInitialized)
    }

    @Test
    fun userAndPrivacySettingsReachTheirManagersAndPrivacyChangesReachTheAdapters() {
        val bootstrap = WaveProcess.start()
        waitFor { SdkInitializer.instance.isInitialized }
        val adapterPreferences = CopyOnWriteArrayList<AdapterPrivacyPreference>()
        bootstrap.privacyPreferenceNotifier.registerListener { adapterPreferences += it }
        PrivonorWave.setUserId("player-7")
        PrivonorWave.setHasUserConsent(true)
        PrivonorWave.setCOPPA(true)
        PrivonorWave.setDoNotSell(true)
        // The four setters produce two adapter notifications; the second carries COPPA and
        // do-not-sell.
        waitFor { adapterPreferences.size == 2 }
        assertEquals("player-7", bootstrap.userManager().userId)
        assertEquals(true, bootstrap.privacyManager().hasUserConsent)
        assertEquals(AdapterPrivacyPreference(isAgeRestrictedUser = true, doNotSell = true, uspString = "1-Y-"), adapterPreferences[1])

        // what the code answers itself
        assertFalse(PrivonorWave.hasUserConsent())
        var consentFinished = false
        // The callback runs before openConsentScreen returns, even with an activity that was never
        // set up.
        PrivonorWave.openConsentScreen(Robolectric.buildActivity(android.app.Activity::class.java).get(), { consentFinished = true })
        assertTrue(consentFinished)
    }
}
