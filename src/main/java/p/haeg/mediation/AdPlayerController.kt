/*
 * Follows a video ad's player and reports its request params once. An ad object first comes
 * through performAction and prepareAction. The controller then asks the muter for playback info
 * and dispatches the duration. Only an unmuted player goes on to wait for both the params (from
 * ON_PARAMS_READY) and the playback info. Each arrives in its own state flow, and the two flows
 * are combined until the first non-null pair appears. A null ad or info, a muted player, a blocked
 * or closed ad, an uncaught coroutine failure and a finished report all end in stop. Stop cancels
 * the job, releases the muter, drops the flows and bus, and finishes.
 */
package p.haeg.mediation

import android.net.Uri
import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import sdk.engine.mediation.RequestParams

class AdPlayerController(
    private val coroutineScope: CoroutineScope,
    eventBus: EventDispatcher?,
    private var playerMuter: PlayerAdContract?
) : AdController() {

    /**
     * Readable from outside but only reassigned here, to null on release, so later dispatches
     * through it are skipped.
     */
    var eventBus: EventDispatcher? = eventBus
        private set

    private var playerJob: Job? = null
    /**
     * The reference itself becomes null on release, which is how startObserving and onParamsReady
     * detect a torn-down controller.
     */
    private var paramsFlow: MutableStateFlow<RequestParams?>? = MutableStateFlow(null)
    private var playerInfoFlow: MutableStateFlow<PlaybackResult?>? = MutableStateFlow(null)

    /**
     * Any failure escaping the observing coroutine is reported and then tears the controller down
     * like every other end path.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            ErrorReporter.report(throwable)
            stop()
        }

    override fun create(onDoneCallback: () -> Unit): AdController? {
        // No controller is built while SDK initialisation is pending, while the feature is off, or
        // when there is no muter to query.
        if (SdkManager.isInitializationPending() || !FeatureGate.isEnabled() || playerMuter == null)
            return null
        super.create(onDoneCallback)
        return this
    }

    override fun fillEventsData() {
        eventsData.add(EventData(AdEvent.ON_AD_PLAYER_DATA_READY) { onPlayerDataReady(it) })
        eventsData.add(EventData(AdEvent.ON_PARAMS_READY) { onParamsReady(it as RequestParams?) })
        eventsData.add(EventData(AdEvent.ON_AD_BLOCKED) { onAdBlocked(it as Array<AdBlockReason?>?) })
        eventsData.add(EventData(AdEvent.ON_AD_CLOSED) { onAdClosed(it) })
    }

    override fun prepareAction(
        eventData: Any?,
        onResult: ((Any?) -> Unit)?
    ) {
        // The onResult callback is never invoked; the event data is treated as the ad whose player
        // is queried.
        attachPlayer(eventData)
    }

    override fun releaseResources() {
        // The job is cancelled before the flows are nulled, so its ensureActive checks throw
        // instead of carrying on with released state.
        playerJob?.cancel()
        playerJob = null
        playerMuter?.release()
        playerMuter = null
        paramsFlow = null
        playerInfoFlow = null
        eventBus = null
        finish()
    }

    override fun stop() {
        releaseResources()
    }

    private fun startObserving() {
        // After a release both flows are null, so observation never starts again.
        if (playerInfoFlow == null || paramsFlow == null) return stop()
        playerJob = coroutineScope.plus(exceptionHandler).launch {
            // The flow is captured locally so the combine below keeps one non-null instance even
            // if the field is nulled meanwhile.
            val playerInfoFlow = playerInfoFlow ?: return@launch
            playerJob?.ensureActive()
            // Waits until both the request params and the player info are known
            val pair = paramsFlow?.combine(playerInfoFlow) { params, info ->
                playerJob?.ensureActive()
                // For example, params set and info still null yields null, which filterNotNull
                // drops; once both are set the pair is emitted and first() ends collection.
                if (params != null && info != null) Pair(params, info) else null
            }?.filterNotNull()?.first()

            AdExecutor.execute {
                // The pair is null only if paramsFlow was nulled before combining, in which case
                // nothing is sent.
                pair?.let { (params, info) ->
                    if (isValidVideoUrl(info.videoUrl)) {
                        // The params keep their own URL unless the player reports one with a
                        // usable scheme.
                        params.updateVideoUrl(info.videoUrl)
                    }
                    // Throws CancellationException if stop ran while waiting, so cancelled
                    // controllers never send.
                    playerJob?.ensureActive()
                    sendParams(params)
                }
            }
        }
    }

    private fun attachPlayer(ad: Any?) {
        if (ad == null) {
            return stop()
        }

        // The elvis stops the controller when playerMuter is null or when this call returns null.
        playerMuter?.requestPlayerInfo(ad, object : PlaybackCallback {
            override fun onPlayerInfo(playerInfo: PlaybackResult?) {
                if (playerInfo == null) {
                    stop()
                } else {
                    // The duration is dispatched before the mute check, so even a muted player
                    // reports it.
                    eventBus?.dispatch(AdEvent.ON_PLAYER_DURATION_READY, playerInfo.duration)
                    if (playerInfo.muteState == MuteState.UnMuted) {
                        this@AdPlayerController.playerInfoFlow?.value = playerInfo
                        startObserving()
                    } else {
                        stop()
                    }
                }
            }
        }) ?: stop()
    }

    private fun sendParams(params: RequestParams) {
        // Reporting runs on the IO dispatcher, and stop afterwards makes each controller send
        // params at most once.
        coroutineScope.launch(Dispatchers.IO) {
            EventReporter.report(ParamsEvent(params))
            stop()
        }
    }

    private fun isValidVideoUrl(videoUrl: String?) = videoUrl?.let {
        val uri = Uri.parse(it)
        uri?.scheme != null && !uri.scheme.isNullOrBlank() && uri.scheme != "file"
    } ?: false

    private fun onPlayerDataReady(eventData: Any?) {
        performAction<Any>(eventData)
    }

    /**
     * The reasons are not inspected; any block ends observation.
     */
    private fun onAdBlocked(reasons: Array<AdBlockReason?>?) {
        stop()
    }

    private fun onAdClosed(eventData: Any?) {
        stop()
    }

    private fun onParamsReady(eventData: RequestParams?) {
        // A null value here keeps the combine waiting rather than ending it.
        paramsFlow?.value = eventData
    }
}
