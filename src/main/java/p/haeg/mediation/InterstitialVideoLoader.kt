/*
 * Finds the Prebid InterstitialVideo behind an interstitial ad and sends two tracker events once
 * it has one. checkVideoAvailability first searches the foreground activity for up to one second.
 * If that finds nothing, ensureOnMainThread switches to the main thread, and loadVideo reads the
 * video from the ad's fields or falls back to fetchVideo, which has a 40-second limit. The three
 * job fields hold the launched coroutines so that cancelJobs can stop them; each new launch
 * overwrites the previous handle.
 */
package p.haeg.mediation

import android.os.Looper
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.prebid.mobile.api.rendering.InterstitialView
import org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class InterstitialVideoLoader(
    private val adNetworkParams: AdNetworkParams,
    private val config: AdConfig?
) {
    private var videoCheckJob: Job? = null
    private var mainThreadJob: Job? = null
    private var fetchJob: Job? = null

    private val checkTimeout = 1.toDuration(DurationUnit.SECONDS)
    private val fetchTimeout = 40.toDuration(DurationUnit.SECONDS)

    /**
     * Each handle is nulled after it is cancelled, so a second call does nothing.
     */
    fun cancelJobs() {
        videoCheckJob?.cancel()
        videoCheckJob = null
        mainThreadJob?.cancel()
        mainThreadJob = null
        fetchJob?.cancel()
        fetchJob = null
    }

    /**
     * Already on the main looper, the load runs inline. Otherwise ensureActive skips it if
     * cancelJobs ran before dispatch.
     */
    fun ensureOnMainThread(ad: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadVideo(ad)
            return
        }

        mainThreadJob = adNetworkParams.scope().launch(Dispatchers.Main) {
            ensureActive()
            loadVideo(ad)
        }
    }

    fun sendDisplayEvents(
        video: Any?,
        isCoroutineActive: () -> Boolean = { true },
    ) {
        // The default lambda always passes, so callers outside a coroutine get no cancellation
        // check.
        if (isCoroutineActive() && video != null) {
            adNetworkParams.tracker().track(AdEvent.ON_AD_PLAYER_DATA_READY, video)
            adNetworkParams.tracker().track(AdEvent.ON_AD_DIALOG_DISPLAYED, video)
        }
    }

    fun fetchVideo(
        ad: Any?,
        onVideoLoaded: (InterstitialVideo?) -> Unit,
    ) {
        fetchJob = adNetworkParams.scope().launch(Dispatchers.Main) {
            // On timeout withTimeoutOrNull yields null, and onVideoLoaded still receives it. The
            // ensureActive after the timeout block drops the callback if the job was cancelled
            // meanwhile.
            val video = withTimeoutOrNull(fetchTimeout) {
                ensureActive()
                val vastMD = config?.interstitialDetails()?.getVastMD()
                InterstitialLoader.loadInterstitial(
                    ReflectionTarget.PREBID_INTERSTITIAL_VAST_DIALOG, InterstitialVideo::class.java, ad, vastMD
                )
            }
            ensureActive()
            onVideoLoaded(video)
        }
    }

    fun checkVideoAvailability(ad: Any?) {
        // Without this class nothing is launched and no events are sent.
        if (!AppUtils.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"))
            return
        // This launch uses the scope's default dispatcher rather than Main, which is why the
        // fallback goes through ensureOnMainThread.
        videoCheckJob = adNetworkParams.scope().launch {
            val video = withTimeoutOrNull(checkTimeout) {
                val act = ForegroundActivityManager.getCurrentActivity() ?: FieldReader.currentActivity()
                val vastMD = config?.activityDetails()?.getVastMD()
                InterstitialLoader.loadInterstitial(InterstitialVideo::class.java, act, vastMD ?: 3)
            }
            if (video != null) {
                // Passing isActive skips the events if cancelJobs ran during the lookup.
                sendDisplayEvents(video, isCoroutineActive = { isActive })
            } else {
                // Not found in the foreground activity; look it up on the ad object instead
                ensureOnMainThread(ad)
            }
        }
    }

    fun loadVideo(
        ad: Any?,
    ) {
        val video = findVideo(ad)
        if (video != null) {
            sendDisplayEvents(video)
        } else {
            // A null result after the fetch times out is filtered by sendDisplayEvents' own null
            // check.
            fetchVideo(ad, ::sendDisplayEvents)
        }
    }

    // Walks ad -> interstitialController -> bidInterstitialView -> interstitialVideo by reflection
    fun findVideo(ad: Any?): InterstitialVideo? = AdExecutor.execute {
        // If either Prebid class is missing, the result is null before any reflection, so
        // loadVideo falls back to fetching.
        if (!AppUtils.isClassAvailable("org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface")
            || !AppUtils.isClassAvailable("org.prebid.mobile.api.rendering.InterstitialView")
        ) {
            return@execute null
        }

        ad ?: return@execute null
        val interstitialController = FieldReader.readField(
            ad, "interstitialController", PrebidMobileInterstitialControllerInterface::class.java
        ) ?: return@execute null

        val bidInterstitialView = FieldReader.readFieldFrom(
            interstitialController, "bidInterstitialView", InterstitialView::class.java
        ) ?: return@execute null

        FieldReader.readFieldFrom(
            bidInterstitialView, "interstitialVideo", InterstitialVideo::class.java
        )
    }
}
