/*
 * Runs one fullscreen ad scene from loading its media through showing, clicks, time away, errors,
 * skip and close, and reports each stage. Load results go into state and sceneUiState, and reports
 * go out through diagnosticReporter and the listener given to setListener. The timestamps in
 * sceneCloseMetrics are set by markShown, markPaused, onElementClicked and close. onPause folds
 * them into durations, and buildMetrics sums them up. Shown, displayed, clicked and destroyed work
 * passes through lifecycleDispatcher.runOnce, keyed by SceneLifecycleEvent.
 */
package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * The listener is null until setListener and again after close or destroy, so every use of it is
 * null-guarded.
 */
internal class SceneDelegate(
    private val scene: AdInstance,
    private val prepareAssetsUseCase: AdActivityLoader,
    private val diagnosticReporter: AdPlacementController,
    internal val sceneUiState: MutableStateFlow<FullscreenAdSceneUiState>,
    private val sceneCloseMetrics: SceneTrackingInfo,
) : AdSessionController {
    private var taskCompleter: AdSceneController? = null
    /**
     * The scene delay is in seconds and is scaled to milliseconds, so a delay of 5 gives 5000.
     */
    private val timer = MainScopeStateHolder(scene.config.uiConfig.delay * 1000L)
    internal val lifecycleDispatcher = OnceRunner()
    internal val impressionEvents = SceneShowMessage(scene)
    private val errorEvents = SceneSkippedEvent(scene)
    private val clickEvents = AdClickEvent(scene)
    /**
     * Under OnlyClick, a main-media tap that has a position only shows the bubble and does not
     * redirect.
     */
    private val mainMediaClickable = scene.config.redirectionStrategy == AdSessionParams.OnlyClick

    /**
     * This stays null until markShown, so a click before show reports a null timeSinceShow.
     */
    private var startTimeMillis: Long? = null
    /**
     * Starts as IdleState and becomes ImageSuccessState after a load or Failure after an error;
     * close and onSkipped branch on it.
     */
    private var state: Payload = IdleState

    override fun getScene() = scene

    override fun getState() = state

    override fun getTimer() = timer

    override fun setListener(listener: AdSceneController) {
        this.taskCompleter = listener
    }

    /**
     * A pause is only recorded while no click is pending, so time away caused by a redirect is
     * counted as click-away time in onPause.
     */
    override fun markPaused() {
        if (sceneCloseMetrics.clickedAt == null) {
            sceneCloseMetrics.pausedAt = System.currentTimeMillis()
        }
    }

    /**
     * Closes whichever pause or click interval is open, ending it now, then closes the scene if
     * the store was opened, or otherwise hides the bubble.
     */
    override fun onPause() {
        val now = System.currentTimeMillis()

        // Time away after a click counts as click-away time, time away after a plain pause as pause time
        when {
            sceneCloseMetrics.clickedAt != null && sceneCloseMetrics.pausedAt != null -> {
                // For example, pausedAt 1000, clickedAt 1500 and now 4000 measure from 1000, which
                // adds 3.0 s to clickAwayDurations and 3000 to clickAwayTimeMs.
                val pauseStart = min(sceneCloseMetrics.pausedAt!!, sceneCloseMetrics.clickedAt!!)
                val d = (now - pauseStart) / 1000.0
                sceneCloseMetrics.clickAwayDurations.add(d)
                // Converting seconds back with toLong truncates toward zero.
                sceneCloseMetrics.clickAwayTimeMs += (d * 1000).toLong()
                sceneCloseMetrics.pausedAt = null
                sceneCloseMetrics.clickedAt = null
            }

            sceneCloseMetrics.pausedAt != null -> {
                val d = (now - sceneCloseMetrics.pausedAt!!) / 1000.0
                sceneCloseMetrics.pauseDurations.add(d)
                sceneCloseMetrics.pausedTimeMs += (d * 1000).toLong()
                sceneCloseMetrics.pausedAt = null
            }

            sceneCloseMetrics.clickedAt != null -> {
                val d = (now - sceneCloseMetrics.clickedAt!!) / 1000.0
                sceneCloseMetrics.clickAwayDurations.add(d)
                sceneCloseMetrics.clickAwayTimeMs += (d * 1000).toLong()
                sceneCloseMetrics.clickedAt = null
            }
        }

        // After a GoToStore click, coming back ends the scene as a non-auto close.
        if (goToStoreClicked) {
            close(false)
        } else {
            FlowStateUpdater.setBubbleState(sceneUiState, IdleState)
        }
    }

    override fun resetUi() {
        FlowStateUpdater.setBubbleState(sceneUiState, IdleState)
    }

    /**
     * Set at the end of onElementClicked and cleared in close.
     */
    private var goToStoreClicked = false

    override fun onElementClicked(position: ClickPosition?, element: AdnClickElement, partial: Boolean) {
        if (mainMediaClickable && element is AdnClickElement.MainMedia && position != null) {
            FlowStateUpdater.setBubbleState(sceneUiState, Visible(position))
            reportElementClick(element, isClickthrough = false)

            return
        }

        // These four elements are counted here and reported as ctaClickCount.
        if (element is AdnClickElement.Cta || element is AdnClickElement.StoreOverlay || element is AdnClickElement.GoToStore || element is AdnClickElement.BubbleOverlay) sceneCloseMetrics.userCloseEventCount++

        sceneCloseMetrics.pausedAt = null
        sceneCloseMetrics.clickedAt = System.currentTimeMillis()

        val pointer = position?.let { ClickCoordinates(it.x, it.y) }

        val data = ClickData(
            assetId = scene.id,
            assetType = scene.sceneType(),
            isAutomatic = !partial,
            clickedElement = element,
            clickCoordinates = pointer,
            isExternalRedirection = true,
            timeSinceShow = startTimeMillis?.let { System.currentTimeMillis() - it },
        )

        // The order is: track the link, open its URL if it has one, emit ClickPayload on the
        // listener scope, then tell each later scene it was clicked.
        val listener = taskCompleter
        if (listener != null) {
            val nextScene = scene.link
            listener.adTracker.trackLink(nextScene, data)
            nextScene.url?.let { url -> listener.linkNavigator.openUrl(url) }
            listener.scope.launch { listener.emitEventsOut.emit(ClickPayload) }
            val sceneIndex = scene.index
            // Only entries with a higher index than this scene get onClicked. Earlier scenes are
            // left as they are.
            listener.sceneViewModels.forEachIndexed { index, adSession ->
                if (index > sceneIndex) adSession.onClicked()
            }
        }

        notifyClicked()
        reportElementClick(element, isClickthrough = true)
        // This flag is set last, and onPause reads it to decide whether to close.
        if (element is AdnClickElement.GoToStore) goToStoreClicked = true
    }

    /**
     * clickEvents is a single shared object, so each report overwrites element_id and
     * is_clickthrough from the previous one.
     */
    fun reportElementClick(element: AdnClickElement, isClickthrough: Boolean) {

        diagnosticReporter.loadAd(clickEvents) {
            clickEvents.eventData["element_id"] = element.key
            clickEvents.eventData["is_clickthrough"] = isClickthrough
        }
    }

    override fun onClicked() {
        notifyClicked()
    }

    override fun onShown() {
        lifecycleDispatcher.runOnce(SceneLifecycleEvent.Shown) {
            markShown()
        }
    }

    override fun destroy() {
        lifecycleDispatcher.runOnce(SceneLifecycleEvent.Destroyed) {
            releaseScene()
        }
    }

    /**
     * The timer is stopped and left with zero remaining time, and the error is stored under this
     * scene's index in the listener's sceneErrors.
     */
    fun onError(error: AdException) {
        state = Failure(error)
        FlowStateUpdater.updateMaxCount(sceneUiState)
        timer.cancel()
        timer.setRemainingTime(0L)
        taskCompleter?.sceneErrors?.put(scene.index, error)
    }

    /**
     * Swipe durations add up. For example, swipes of 0.4 and 0.35 s give autoEventCount 2 and a
     * total of 0.75.
     */
    fun trackMetricEvent(type: SceneMetricEvent) {
        when (type) {
            is SceneEventCount -> sceneCloseMetrics.skipEventCount++
            is Swipe -> {
                sceneCloseMetrics.autoEventCount++
                sceneCloseMetrics.autoEventValueTotal += type.durationSeconds
            }
        }
    }

    override fun openPrivacyPolicy() {
        taskCompleter?.linkNavigator?.openUrl("https://ads.example/privacy")
    }

    /**
     * The close button becomes available closeDelaySeconds after show. For example, shownAt 10000
     * with a delay of 5 gives 15000.
     */
    private fun markShown() {
        startTimeMillis = System.currentTimeMillis()
        sceneCloseMetrics.shownAt = System.currentTimeMillis()
        sceneCloseMetrics.closeAvailableAt = sceneCloseMetrics.closeDelaySeconds * 1000L + sceneCloseMetrics.shownAt!!
        diagnosticReporter.showAd(impressionEvents) {}
    }

    fun notifyDisplayed() {
        lifecycleDispatcher.runOnce(SceneLifecycleEvent.Displayed) {
            trackImpression()
        }
    }

    fun notifyClicked() {
        lifecycleDispatcher.runOnce(SceneLifecycleEvent.Clicked) {
            FlowStateUpdater.updateMaxCount(sceneUiState)
        }
    }

    override fun clearUiState() {
        sceneUiState.update {
            it.copy(areControlsVisible = false)
        }
    }

    /**
     * The close mode is chosen in priority order: skip, then auto, then user. A Failure state
     * reports the error, a success state reports normally, and any other state reports nothing.
     */
    override fun close(auto: Boolean) {
        sceneCloseMetrics.closedAt = System.currentTimeMillis()
        sceneCloseMetrics.closeMode = when {
            sceneCloseMetrics.isSkipped -> CloseMode.SKIP
            auto -> CloseMode.AUTO
            else -> CloseMode.USER
        }

        impressionEvents.eventData["auto_closed"] = auto

        when (val currentState = state) {
            is Failure -> diagnosticReporter.requestAd(impressionEvents, currentState.error)
            is ImageSuccessState -> diagnosticReporter.requestAdWithCallback(impressionEvents) {}
            else -> {}
        }

        // advanceScene has to run before the listener is cleared below, or the next scene would
        // never be started.
        taskCompleter?.advanceScene(scene)

        goToStoreClicked = false

        taskCompleter = null
    }

    /**
     * Both durations are in seconds with time away subtracted. For example, shownAt 0,
     * closeAvailableAt 5000, closedAt 20000, 3000 ms paused and 2000 ms click-away give 15.0 and
     * 10.0.
     */
    override fun buildMetrics() = with(sceneCloseMetrics) {
        val durationMs = when {
            !isSkipped && shownAt != null && closedAt != null -> ((closedAt!! - shownAt!! - pausedTimeMs - clickAwayTimeMs) / 1000.0).coerceAtLeast(0.0)
            else -> null
        }

        val stackDurationMs = when {
            // timeToClose is null when the scene closed before the close button became available.
            !isSkipped && closeAvailableAt != null && closedAt != null && closedAt!! >= closeAvailableAt!! -> ((closedAt!! - closeAvailableAt!! - clickAwayTimeMs - pausedTimeMs) / 1000.0).coerceAtLeast(0.0)
            else -> null
        }

        // A skipped scene reports zero counts, false gameStarted and null playable fields.
        // swipeDuration is rounded to three decimals with Math.rint, so 0.7504 becomes 0.75.
        SceneCloseMetrics(
            assetId = sceneId,
            assetType = adnRegister,
            showDuration = durationMs,
            timeToClose = stackDurationMs,
            closeType = closeMode,
            redirectionDurations = clickAwayDurations,
            backgroundDurations = pauseDurations,
            tapCount = if (isSkipped) 0 else skipEventCount,
            swipeCount = if (isSkipped) 0 else autoEventCount,
            ctaClickCount = if (isSkipped) 0 else userCloseEventCount,
            swipeDuration = if (!isSkipped && autoEventCount != 0) Math.rint(autoEventValueTotal * 1000.0) / 1000.0 else null,
            isSkipped = isSkipped,
            gameStarted = if (isSkipped) false else finalPlayerState,
            wonGame = if (isSkipped) null else completed,
            timeToStart = if (isSkipped) null else discardedAt?.let { end -> shownAt?.let { startTime -> ((end - startTime) / 1000.0).coerceAtLeast(0.0) } },
            frameworkDetected = if (isSkipped) null else lastTrackingEventTitle,
        )
    }

    /**
     * closeMode always ends up SKIP here, because isSkipped was set just above. The skip report
     * carries the failure details, or ASSET_NOT_READY while the scene is still idle.
     */
    override fun onSkipped() {
        sceneCloseMetrics.isSkipped = true
        sceneCloseMetrics.closedAt = System.currentTimeMillis()
        sceneCloseMetrics.closeMode = if (sceneCloseMetrics.isSkipped) CloseMode.SKIP else CloseMode.USER
        diagnosticReporter.loadAd(errorEvents) {
            when (val currentState = state) {
                is Failure -> {
                    val error = currentState.error
                    errorEvents.eventData["error_name"] = error.error.name
                    errorEvents.eventData["error_description"] = error.message
                    if (error is ParseError) {
                        errorEvents.eventData["debug_data"] = error.detail
                    }
                }

                is IdleState -> errorEvents.eventData["error_name"] = "ASSET_NOT_READY"
                else -> {}
            }
        }
    }

    /**
     * ImpressionPayload is emitted only when trackImpressions returns true.
     */
    private fun trackImpression() {
        taskCompleter?.let { listener ->
            if (listener.adTracker.trackImpressions(listener.ad.impressionTrackers)) {
                listener.scope.launch { listener.emitEventsOut.emit(ImpressionPayload) }
            }
        }
    }

    /**
     * Dropping the listener here stops any later clicks or impressions from reaching it.
     */
    private fun releaseScene() {
        taskCompleter = null
        prepareAssetsUseCase.clearAd(scene)
    }

    /**
     * The main artifact is loaded first. A cached icon path only changes an existing promotedApp
     * in the UI state, and a null promotedApp stays null.
     */
    override suspend fun prepareAssets(activity: Activity) {
        prepareAssetsStep(activity)

        val promotedApp = scene.promotedApp ?: return
        val currentPromotedAppIconFilePath = prepareAssetsUseCase.getCachedIconFilePath(promotedApp)

        if (currentPromotedAppIconFilePath != null) {
            sceneUiState.update { uiState ->
                uiState.copy(
                    promotedApp = uiState.promotedApp?.copy(
                        filePath = currentPromotedAppIconFilePath,
                    ),
                )
            }
        }
    }

    /**
     * On failure, the error is logged and mapped through onError, which leaves the scene in
     * Failure.
     */
    suspend fun prepareAssetsStep(activity: Activity) {
        prepareAssetsUseCase.loadAd(activity, scene).fold(
            onSuccess = { artifact ->
                applyLoadedArtifact(artifact)
            },
            onFailure = { error ->
                AdnLog.e("FullscreenSceneDelegate", error)
                onError(ErrorMapper.toAdnException(error))
            },
        )
    }

    /**
     * state becomes ImageSuccessState before the merge. The merge only updates the asset when the
     * artifact and asset kinds pair up as listed, and any other pairing leaves the asset
     * unchanged.
     */
    suspend fun applyLoadedArtifact(artifact: Base) {
        state = ImageSuccessState

        sceneUiState.update { uiState ->
            val currentAd = uiState.asset

            uiState.copy(
                asset = when {
                    artifact is AdRenderable && currentAd is HtmlContent -> currentAd.copy(renderer = artifact.renderer)
                    artifact is HtmlAsset && currentAd is ImageAsset2 -> currentAd.copy(filePath = artifact.resource.filePath)
                    // Local video fills in filePath, streaming video fills in videoUrl, and any
                    // other resource leaves the video as it was.
                    artifact is VideoResource && currentAd is Video -> when (val videoMedia = artifact.resource) {
                        is LocalFile -> currentAd.copy(
                            filePath = videoMedia.filePath,
                        )

                        is StreamingContent -> currentAd.copy(
                            videoUrl = videoMedia.url,
                        )
                        else -> currentAd
                    }
                    else -> currentAd
                },
            )
        }
    }


    /** The playable's own events: started, won or lost, and the framework it runs on. */
    fun onPlayableEvent(event: PlayableAnalytics) {
        // PlaybackStarted feeds gameStarted and timeToStart in buildMetrics, and the buffering
        // events toggle what is reported as wonGame.
        when (val type = event.event) {
            PlaybackStartedEvent -> {
                sceneCloseMetrics.finalPlayerState = true
                sceneCloseMetrics.discardedAt = event.receivedAtMs
            }
            BufferingStartedEvent -> sceneCloseMetrics.completed = true
            BufferingEndedEvent -> sceneCloseMetrics.completed = false
            // A ProgressEvent is reported as a non-clickthrough Cta click.
            ProgressEvent -> reportElementClick(AdnClickElement.Cta, isClickthrough = false)
            is FrameworkId -> sceneCloseMetrics.lastTrackingEventTitle = type.name
        }
    }
}
