/*
 * Drives a fullscreen ad made of a sequence of scenes. Once the activity is shown, it makes itself
 * the listener of every scene controller, starts each scene's asset preparation on a
 * main-dispatcher scope and marks the first scene shown. Each advanceScene call sends close
 * trackers for the finishing scene, then either shows the next ready scene (as the active scene or
 * as an overlay) or skips it and recurses; it dismisses when no scene is left. Showing and
 * dismissing both go through actionQueue.runOnce, each keyed by its own lifecycle event. A dismiss
 * reports a close or a rendering error, then emits a DismissAction on emitEventsOut.
 */
package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class AdSceneController(
    ad: AdInfo,
    sceneViewModels: ArrayList<AdSessionController>,
    linkNavigator: ActivityLinkOpener,
    diagnosticReporter: AdPlacementController,
    adTracker: AdTrackingManager,
) : Destroyable {
  val ad: AdInfo

  val sceneViewModels: ArrayList<AdSessionController>

  val linkNavigator: ActivityLinkOpener

  private val diagnosticReporter: AdPlacementController

  val adTracker: AdTrackingManager

  val scope: CoroutineScope

  private val adState: AdShowEvent

  /**
   * recordDismiss compares the size of this map with ad.scenes; when it holds as many entries as
   * there are scenes, the close is reported as a rendering error.
   */
  val sceneErrors: HashMap<Any, Any>

  private val actionQueue: OnceRunner

  private val _emitEventsOut: MutableSharedFlow<Tickable>

  val emitEventsOut: MutableSharedFlow<Tickable>

  private val _sceneState: MutableStateFlow<FullscreenAdUiState>

  val sceneState: StateFlow<FullscreenAdUiState>

  init {
    this.ad = ad
    this.sceneViewModels = sceneViewModels
    this.linkNavigator = linkNavigator
    this.diagnosticReporter = diagnosticReporter
    this.adTracker = adTracker
    this.scope = CoroutineScope(Dispatchers.Main)
    this.adState = AdShowEvent(ad)
    this.sceneErrors = HashMap()
    this.actionQueue = OnceRunner()
    this._emitEventsOut = MutableSharedFlow()
    this.emitEventsOut = _emitEventsOut
    this._sceneState = MutableStateFlow(FullscreenAdUiState(0, Color.Black, null, null))
    this.sceneState = _sceneState.asStateFlow()
  }

  private fun launchScenes(activity: Activity) {
    for (sceneViewModel in sceneViewModels) {
      sceneViewModel.setListener(this)
      scope.launch { sceneViewModel.prepareAssets(activity) }
    }
    sceneViewModels.firstOrNull()?.onShown()
  }

  private fun recordDismiss(closeOrigin: CloseReason) {
    // Maps the CloseReason ordinal to the value stored under "source": 0 gives "user", 1 gives
    // "system", and any other ordinal throws.
    val closeReason: String =
        when (closeOrigin.ordinal) {
          0 -> "user"
          1 -> "system"
          else -> throw NoWhenBranchMatchedException()
        }
    adState.extras.put("source", closeReason)
    // A close after every scene failed counts as a rendering error.
    if (sceneErrors.size < ad.scenes.size) {
      DiagnosticReports.reportClose(diagnosticReporter, adState)
    } else {
      diagnosticReporter.requestAd(adState, AdException(ErrorCode.AdRenderingError, null))
    }
    val dismiss = DismissAction(closeOrigin)
    // The shared flow is created with no replay, so a DismissAction emitted while nothing collects
    // is not kept.
    scope.launch { _emitEventsOut.emit(dismiss) }
  }

  fun advanceScene(scene: AdInstance) {
    // Trackers are sent only when the finishing scene has a controller, buildMetrics returns
    // non-null and the ad has scene-close trackers.
    val currentScene = sceneViewModels.getOrNull(scene.index)
    if (currentScene != null) {
      val frequencyBucket: SceneCloseMetrics? = currentScene.buildMetrics()
      if (frequencyBucket != null && !ad.sceneCloseTrackers.isEmpty()) {
        val eventParams = TrackingEventParams.toEventParams(frequencyBucket)
        adTracker.sendTrackers(ad.sceneCloseTrackers, eventParams)
      }
    }
    // Example: finishing scene index 2 with three controllers looks up index 3, gets null and
    // dismisses as a user close.
    val nextScene = sceneViewModels.getOrNull(scene.index + 1)
    if (nextScene == null) {
      dismiss(CloseReason.User)
      return
    }
    val previousScene = sceneViewModels.getOrNull(scene.index)
    // A networkConfig ordinal of 0 shows the next scene as a transparent overlay and 2 as a
    // blurred overlay; any other ordinal makes it the active scene.
    val overlayStyle: OverlayMode? =
        when (nextScene.getScene().config.networkConfig.ordinal) {
          0 -> OverlayMode.Transparent
          2 -> OverlayMode.Blurred
          else -> null
        }
    // A next scene that is not in ImageSuccessState is skipped, and advanceScene recurses from it.
    // This repeats until a ready scene is found or the list ends and dismiss is called.
    if (nextScene.getState() is ImageSuccessState) {
      nextScene.onShown()
      val index = nextScene.getScene().index
      _sceneState.update { state ->
        if (overlayStyle != null) state.copy(overlaySceneIndex = index, overlayMode = overlayStyle)
        else state.copy(activeSceneIndex = index)
      }
    } else {
      nextScene.onSkipped()
      advanceScene(nextScene.getScene())
    }
    // An overlaid scene keeps the previous one; otherwise the previous one is destroyed.
    runCatching {
      if (previousScene != null) {
        if (overlayStyle != null) previousScene.markPaused() else previousScene.destroy()
      }
    }
  }

  public override fun destroy() {
    for (sceneViewModel in sceneViewModels) {
      sceneViewModel.destroy()
    }
  }

  public fun dismiss(closeOrigin: CloseReason) {
    actionQueue.runOnce(SceneLifecycleEvent.Dismissed) { recordDismiss(closeOrigin) }
  }

  public fun onActivityShown(activity: FullscreenAdActivity) {
    actionQueue.runOnce(SceneLifecycleEvent.Shown) { launchScenes(activity) }
  }
}
