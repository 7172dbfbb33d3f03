/*
 * Drives one MRAID-style ad page shown over an activity. prepareMarkup or loadMarkup hands the
 * markup to PlayableWebSetup. onAdLoaded then pushes the initial MRAID state through mraidBridge
 * and hides the frame, and later calls switch viewability and update metrics. Events from post and
 * track run on the main-thread scope into the shared events flow, and launchIn turns the Sentinel
 * ones into the screen's callbacks. Views, results and positions live in mutable fields that
 * collaborating classes set directly; destroy cancels the scope and releases the web view and
 * bridge.
 */
package io.adn.sdk.internal

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import org.json.JSONObject

internal class ActivityHandler(val identifier: String?) : Destroyable {
    var sessionParams: AdSessionParams? = null
    private val placementType = AdFormat.Interstitial
    val mraidBridge = WebViewBridge()
    /**
     * Every post and track coroutine runs here on the main dispatcher; once destroy cancels it,
     * those calls start nothing.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Created only when identifier is non-null; otherwise it stays null.
     */
    val eventBridge = identifier?.let { WebEventBridge() }
    var layoutMetrics = MraidLayoutMetrics()
    /**
     * A default shared flow with no replay or buffer: emit waits for each current collector, and
     * values emitted while nobody collects, such as before launchIn, are dropped.
     */
    private val sharedEvents = MutableSharedFlow<Any?>()
    val events = sharedEvents

    var container: ViewGroup? = null
    /**
     * The same object as container, under the name used when hiding and detaching the frame.
     */
    val overlayFrame: ViewGroup? get() = container
    /**
     * Set once by onAdLoaded; a non-null value makes later onAdLoaded calls return at once.
     */
    var loadResult: Result<Any?>? = null
    var adWebView: AdWebView2? = null
    var viewPosition: ClickPosition? = null
    var shownAt: Long? = null

    /** The page's markup (or URL) that the web view was given. */
    var adMarkup: String? = null

    /**
     * Cancelling the scope first stops pending event coroutines before the web view goes away.
     * Exceptions are swallowed, and a throw skips the steps after it.
     */
    override fun destroy() {
        runCatching {
            scope.cancel()
            adWebView?.destroy()
            adWebView = null
            mraidBridge.destroy()
        }
    }

    suspend fun onAdLoaded(result: Result<Any?>) {
        // Only the first result counts; repeated load callbacks are ignored.
        if (loadResult != null) return
        loadResult = result

        if (result.isSuccess) {
            // Initial MRAID setup, in order: no features supported, the placement type as a JS
            // string literal escaped by JSONObject.quote, the current layoutMetrics, state
            // default, then viewable.
            mraidBridge.executeJs("mraidbridge.setSupports(false,false,false,false,false)")
            mraidBridge.executeJs("mraidbridge.setPlacementType(${JSONObject.quote(placementType.value)})")
            mraidBridge.updateMetrics(layoutMetrics)
            mraidBridge.executeJs("mraidbridge.setState(${JSONObject.quote("default")})")
            mraidBridge.executeJs("mraidbridge.setIsViewable(true)")
            // Adds a stylesheet that hides img elements whose src is empty.
            mraidBridge.executeJs("""
                    var style = document.createElement('style');
                    style.innerHTML = 'img[src=""] {  display: none; }';
                    document.head.appendChild(style);
                """
            )
            // After the ready event the page stays viewable for 200 ms, then is marked not
            // viewable until markViewable is called.
            mraidBridge.executeJs("mraidbridge.notifyReadyEvent()")
            delay(200L)
            mraidBridge.executeJs("mraidbridge.setIsViewable(false)")

        }

        // Runs on success and failure alike: the frame and web view are hidden, and the frame is
        // detached from contentView, with a failed removal ignored.
        overlayFrame?.visibility = View.INVISIBLE
        adWebView?.visibility = View.INVISIBLE
        overlayFrame?.let { f ->
            contentView?.let { c -> runCatching { c.removeView(f) } }
        }
    }

    /**
     * Records the markup, then runs PlayableWebSetup on the main thread; any exception from it or
     * from getOrThrow comes back as a failed Result.
     */
    suspend fun loadMarkup(activity: Activity, s: String): Result<Any?> =
        withContext(Dispatchers.Main) {
            adMarkup = s
            runCatching {
                PlayableWebSetup(this@ActivityHandler, activity, s)().getOrThrow()
            }
        }

    suspend fun prepareMarkup(activity: Activity, s: String): Result<Any?> {
        // The text is read on the IO dispatcher; a read failure is returned as is, without
        // touching the web view.
        val fileRead = runCatching {
            withContext(Dispatchers.IO) { FileTextReader(s).readText() }
        }
        return fileRead.fold(
            onSuccess = { content ->
                val injected = "<script src=\"mraid.js\"></script>$content"
                loadMarkup(activity, injected)
            },
            onFailure = { e -> Result.failure(e) }
        )
    }

    /**
     * Fire-and-forget: EmitEventContinuation emits the event in a new coroutine, so post returns
     * before delivery.
     */
    fun post(event: Sentinel) {
        scope.launch {
            EmitEventContinuation(this@ActivityHandler, event)()
        }
    }

    /** Whether the page is a playable ([SceneSource.isPlayable]). */
    class Options {
        var isPlayable = false
    }

    val options = Options()

    // The content view that the page's frame is added to (PlayableWebSetup), and the members that
    // the scene's screen uses (AdHtmlWebView, RenderEventHandler).
    var contentView: ViewGroup? = null

    fun track(analytics: PlayableAnalytics) {
        // Emitted in a coroutine because emit suspends until the collectors take the value.
        scope.launch { sharedEvents.emit(analytics) }
    }

    fun observeSessionFlows(params: AdSessionParams?) = ObserveSessionFlows(this, params).observe()

    fun markViewable() = mraidBridge.executeJs("mraidbridge.setIsViewable(true)")

    fun markNotViewable() = mraidBridge.executeJs("mraidbridge.setIsViewable(false)")

    /**
     * Stores the metrics so that an onAdLoaded running later sends the latest ones, and pushes
     * them to the page now.
     */
    fun updateMetrics(metrics: MraidLayoutMetrics) {
        layoutMetrics = metrics
        mraidBridge.updateMetrics(metrics)
    }

    /**
     * Hands the session's events to the screen: Start means displayed, StopEvent a close, a
     * ClickThrough a click, a NavigationRequest a navigation and the playable's analytics events.
     */
    fun launchIn(
        coroutineScope: CoroutineScope,
        onDisplayed: AdDisplayHandler,
        onDismiss: AdCloseHandler,
        onClickThrough: AdClickHandler,
        onNavigation: (NavigationRequest) -> Unit,
        onSizeChanged: (Dispatchable, Long) -> Unit,
    ) {
        // Collection runs in the caller's scope, so it ends with that scope, not on destroy. Only
        // Sentinel events reach EventCollector. Errors are ignored. The state change's (clicked,
        // element, position) is repacked as ClickThrough(position, element, clicked).
        coroutineScope.launch {
            events.filterIsInstance<Sentinel>().collect(
                EventCollector(
                    onStart = onDisplayed,
                    onStop = onDismiss,
                    onStateChanged = { clicked, element, position -> onClickThrough(ClickThrough(position, element, clicked)) },
                    onError = {},
                    onTimeUpdate = onSizeChanged,
                    onNavigation = onNavigation,
                ),
            )
        }
    }

    /**
     * Touches and swipes become UserInteraction events through post; a click only records its time
     * and position in shownAt and viewPosition.
     */
    fun setupGestures() {
        adWebView?.setGestureListeners(
            onTouch = { post(UserInteraction(SceneEventCount.Clicked)) },
            onClick = {
                shownAt = System.currentTimeMillis()
                viewPosition = it
            },
            onSwipe = {
                post(UserInteraction(Swipe(it)))
            }
        )
    }
}
