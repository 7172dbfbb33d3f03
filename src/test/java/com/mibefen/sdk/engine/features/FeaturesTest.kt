package com.mibefen.sdk.engine.features

import android.app.Activity
import archery.clash.tournament.start.AppStart
import archery.clash.tournament.start.MibeFenHostExample
import archery.clash.tournament.start.UnityHostExample
import com.mibefen.sdk.SdkTestState
import com.mibefen.sdk.adapter.CustomMediationAdapter
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANDataHandler
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import com.mibefen.server.MibeFenServer
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import p.haeg.mediation.AdEvent
import p.haeg.mediation.DatabaseQuery
import p.haeg.mediation.Dependencies
import p.haeg.mediation.LocalStorage
import p.haeg.mediation.SdkManager
import sdk.engine.mediation.LtvStorage
import sdk.engine.mediation.RewardedLimit

/** The ad-quality SDK's features on the ads that a direct mediation shows, against the stand-in config server. */
@RunWith(RobolectricTestRunner::class)
class FeaturesTest {
    /**
     * The server is started anew for each test, and stopped after it.
     */
    private lateinit var server: MibeFenServer
    private val mediation: CustomMediationAdapter = MibeFenHostExample.ExampleMediationAdapter()
    /**
     * A single ad object is the key of the SDK's ad references and of every callback here.
     */
    private val ad = Any()
    /**
     * Event-bus callbacks append here while the test reads, so a copy-on-write list keeps
     * iteration from failing.
     */
    private val events = CopyOnWriteArrayList<AdEvent>()

    @Before
    fun setUp() {
        val activity = AppStart.launch()
        server = MibeFenServer.start()
        SdkTestState.reset()
        MibeFenHostExample.initialize(mediation, activity)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the controller of the ad's screen. extraData defaults to none.
     */
    private fun show(format: AdFormat, extraData: Map<String, Any>? = null) = MibeFenHostExample.show(mediation, ad, format, extraData)

    /**
     * The ad must already be shown, or the `!!` throws. Events are recorded in the order they are
     * dispatched.
     */
    private fun watch(vararg watched: AdEvent) = watched.forEach { event ->
        SdkManager.adManager.directMediationAdReferences[ad]!!.eventBus.subscribe<Any?>(event) { events += event }
    }

    /**
     * A substring match on any report body received so far.
     */
    private fun reported(text: String) = server.requests("/report").any { it.body.contains(text) }

    /** Another activity of the app comes over the ad's for the time given, then the ad's comes back. */
    private fun coverFor(screen: ActivityController<*>, millis: Long) {
        // Mirrors a real switch: the covering activity is set up before the ad's screen pauses and
        // stops.
        val over = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause().stop()
        // A real sleep, since the SDK measures the pause in wall-clock time.
        Thread.sleep(millis)
        // On return the cover pauses before the ad's screen restarts, and it is destroyed only
        // after the screen has resumed.
        over.pause()
        screen.restart().resume()
        over.stop().destroy()
    }

    @Test
    fun clicksUpToTheThresholdAfterTheMinimumDisplayTimeBlockTheAd() {
        val screen = show(AdFormat.INTERSTITIAL)
        watch(AdEvent.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, AdEvent.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, AdEvent.ON_AD_BLOCKED)
        repeat(2) { mediation.onAdClicked(ad, AdFormat.INTERSTITIAL) }
        // At 1 100 ms the ad is past the 1 s minimum display time.
        Thread.sleep(1_100)
        // two clicks before the minimum display time (1 s): nothing, but they count
        assertTrue(events.isEmpty())
        // The third click reaches this network's threshold of 3: 2 early clicks plus this one.
        mediation.onAdClicked(ad, AdFormat.INTERSTITIAL)
        UnityHostExample.waitFor { reported("APP_EXPERIENCE_CLICKS_THRESHOLD") }
        // Order matters: the force-close notice, then the exceeded threshold, then the block.
        assertEquals(
            listOf(AdEvent.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, AdEvent.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, AdEvent.ON_AD_BLOCKED),
            events
        )
        assertTrue(screen.get().isFinishing)
        assertEquals(AdStateResult.BLOCKED, mediation.getAdState(AdFormat.INTERSTITIAL, ad))
    }

    /** The config with these keys replaced, as the SDK stores it; the interstitial click threshold of PANGLE. */
    private fun thresholdsWith(priorities: String): Int? {
        val config = JSONObject(server.config)
        // Top-level keys are replaced whole, not merged, so each call starts from the server's
        // config.
        JSONObject(priorities).let { p -> p.keys().forEach { config.put(it, p.get(it)) } }
        Dependencies.getSdkStore().setValue("config", config.toString())
        // The reload and the feature reset make the cached click thresholds re-read the stored
        // config.
        Dependencies.configProvider().reload(true)
        SdkManager.resetFeatures()
        // Null when no interstitial threshold applies to PANGLE.
        return SdkManager.clickThreshold.getCached(AdFormat.INTERSTITIAL, AdSdk.PANGLE)?.numberOfUserClicks
    }

    @Test
    fun thePriorityRulesPickTheClickThresholds() {
        // the publisher's groups: the one without networks for PANGLE, the one naming VIBER_EXCHANGE for it
        assertEquals(4, thresholdsWith("{}"))
        assertEquals(3, SdkManager.clickThreshold.getCached(AdFormat.INTERSTITIAL, AdSdk.VIBER_EXCHANGE)?.numberOfUserClicks)
        // A/B testing first: the fallback's thresholds
        assertEquals(6, thresholdsWith("""{"fp":{"c":1,"pui":2,"abt":0},"abt":[{"t":1}]}"""))
        // the default priorities never ask the A/B testing rules
        assertEquals(4, thresholdsWith("""{"fp":{"c":1,"pui":2,"abt":0},"abt":[{"t":1}],"udp":true}"""))
    }

    @Test
    fun theFallbacksThresholdOverridesTheRemoteMinimumClicks() {
        // the A/B testing fallback's 2 clicks stand, under the remote settings' minimum of 3
        thresholdsWith("""{"fp":{"c":1,"pui":2,"abt":0},"abt":[{"t":1}],"b":{"f":{"cti":{"e":true,"c":[{"noc":2,"mdt":1,"n":[23]}]}}}}""")
        show(AdFormat.INTERSTITIAL)
        // Waiting past the 1 s minimum display time makes both clicks count.
        Thread.sleep(1_100)
        repeat(2) { mediation.onAdClicked(ad, AdFormat.INTERSTITIAL) }
        UnityHostExample.waitFor { reported("APP_EXPERIENCE_CLICKS_THRESHOLD") }
        assertEquals(AdStateResult.BLOCKED, mediation.getAdState(AdFormat.INTERSTITIAL, ad))
    }

    @Test
    fun aHighCpmAdIsForceClosedAtItsLimitWhichAPauseExtends() {
        // The clock starts before the show, so the elapsed time includes setting up the screen.
        val shown = System.currentTimeMillis()
        val screen = show(AdFormat.INTERSTITIAL, mapOf("revenue" to 0.025))
        Thread.sleep(500)
        // The ad is on screen for 500 ms, then covered for 1 000 ms.
        coverFor(screen, 1_000)
        // the high-CPM limit (2 s) and the countdown (1 s) would be over without the pause
        Thread.sleep((shown + 3_400 - System.currentTimeMillis()).coerceAtLeast(0))
        // At 3.4 s the ad still stands. 2 s + 1 s would have closed it at 3 s, but the 1 s cover
        // moves the close to about 4 s.
        assertFalse(screen.get().isFinishing)
        UnityHostExample.waitFor { screen.get().isFinishing }
        // The 3 700 ms bound leaves 300 ms of slack under that 4 s.
        assertTrue(System.currentTimeMillis() - shown >= 3_700)
        UnityHostExample.waitFor { reported("APP_EXPERIENCE_FORCE_CLOSE_AD") }
        assertEquals(AdStateResult.BLOCKED, mediation.getAdState(AdFormat.INTERSTITIAL, ad))
    }

    @Test
    fun theLtvRecordFollowsTheAdsEvents() {
        show(AdFormat.REWARDED, mapOf("revenue" to 0.004, "precision" to "exact"))
        // The clicks come 2.1 s after display, late enough to count toward the threshold.
        Thread.sleep(2_100)
        repeat(5) { mediation.onAdClicked(ad, AdFormat.REWARDED) }
        UnityHostExample.waitFor { reported("APP_EXPERIENCE_CLICKS_THRESHOLD") }
        mediation.onAdClosed(ad, AdFormat.REWARDED)
        // Reads every row with ts not equal to "0", oldest first, as the column's string.
        val all = { table: String, column: String ->
            LocalStorage.getInstance().queryAll(
                DatabaseQuery(table, arrayOf("ts"), arrayOf("0"), DatabaseQuery.Operator.NOT_EQUAL, DatabaseQuery.SortOrder.ASCENDING, "ts", null)
            ) { it.getString(it.getColumnIndexOrThrow(column)) }
        }
        // The LTV record is written asynchronously. The close timestamp is the last field to
        // arrive.
        UnityHostExample.waitFor { all(LtvStorage.LTV_TABLE, "record").any { JSONObject(it).optLong("ad_close_ts") > 0 } }
        // single() fails on zero rows or on more than one: one ad gives one record.
        val record = JSONObject(all(LtvStorage.LTV_TABLE, "record").single())
        assertEquals(AdFormat.REWARDED.id, record.getInt("padf"))
        assertEquals(AdSdk.VIBER_EXCHANGE.id, record.getInt("ad_network"))
        assertEquals(0.004, record.getDouble("revenue"), 0.0)
        assertEquals("exact", record.getString("precision"))
        assertEquals(5, record.getInt("ad_clicks"))
        // The load time is positive and no later than the display time.
        assertTrue(record.getLong("ad_loaded_ts") in 1..record.getLong("ad_display_ts"))
        assertTrue(record.getLong("ad_close_ts") > record.getLong("ad_display_ts"))
        // a rewarded ad's click-threshold block is its rewarded trigger
        assertEquals(RewardedLimit.REWARDED_CLICKS_THRESHOLD_BLOCKING.value, record.getJSONArray("blocked_triggers").getInt(0))
        // Exactly one impression row, sharing the record's imp_id.
        assertEquals(listOf(record.getString("imp_id")), all(LtvStorage.IMPRESSION_TABLE, "imp_id"))
    }

    @Test
    fun integrationIssuesAreCountedReadInTimeOrderAndRemovedByTimeRange() = runBlocking {
        // Three entries at timestamps 100, 200 and 300; the third repeats the first apart from its
        // time.
        val mismatch = UANData(UANFailureReason.VERSION_MISMATCH, "v1 vs v2", AdFormat.INTERSTITIAL.id, "1.0", AdSdk.PANGLE.id, timestamp = 100)
        UANDataHandler.createOrUpdateUAN(mismatch)
        UANDataHandler.createOrUpdateUAN(mismatch.copy(failureReason = UANFailureReason.MISSING_CONFIG, timestamp = 200))
        UANDataHandler.createOrUpdateUAN(mismatch.copy(timestamp = 300))
        val counted = UANDataHandler.fetchAllUANEvents()
        // Repeats are merged with a count: VERSION_MISMATCH appears twice (quantity 2) and keeps
        // the latest time, 300. Rows are ordered by time, so MISSING_CONFIG (200) comes first.
        assertEquals(listOf(UANFailureReason.MISSING_CONFIG to 1, UANFailureReason.VERSION_MISMATCH to 2), counted.map { it.failureReason to it.quantity })
        assertEquals(listOf(200L, 300L), counted.map { it.timestamp })
        // Removing the first counted row leaves only VERSION_MISMATCH.
        UANDataHandler.removeUANEvents(counted.take(1))
        assertEquals(listOf(UANFailureReason.VERSION_MISMATCH), UANDataHandler.fetchAllUANEvents().map { it.failureReason })
    }

    @Test
    fun aBannersExpandClickedJustBeforeIsReportedWithItsParams() {
        // The banner is verified before it is displayed. The verification result is ignored.
        mediation.verifyAd(ad, AdFormat.BANNER, "<html>b</html>", AdSdk.VIBER_EXCHANGE.id, "unit-b", null, null, "cr-b", null) { _, _ -> }
        mediation.onDisplayAd(ad, AdFormat.BANNER, "<html>b</html>", AdSdk.VIBER_EXCHANGE.id, "unit-b", null, null, "cr-b", null, null)
        mediation.onAdClicked(ad, AdFormat.BANNER)
        // The expand data arrives after the click, so the report marks it as user-clicked.
        SdkManager.adManager.directMediationAdReferences[ad]!!.eventBus.dispatch(
            AdEvent.ON_EXPANDABLE_BANNER_DATA_READY, JSONObject().put("url", "https://ads.example/x").put("type", "expand")
        )
        UnityHostExample.waitFor { reported("MRAID_EXPAND") }
        val report = JSONObject(server.requests("/report").first { it.body.contains("MRAID_EXPAND") }.body)
        // The sample is itself JSON, carried as a string inside the report.
        val expand = JSONObject(report.getString("sample"))
        assertEquals("https://ads.example/x", expand.getString("expand_url"))
        assertEquals("<html>b</html>", expand.getString("html"))
        assertTrue(expand.getBoolean("user_clicked"))
        assertEquals("cr-b", JSONObject(report.getString("details")).getString("creative_id"))
    }
}
