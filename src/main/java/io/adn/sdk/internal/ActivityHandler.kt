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
import org.json.JSONObject

class ActivityHandler(private val identifier: String?) : Destroyable {
    private var sessionParams: AdSessionParams? = null
    private val placementType = AdFormat.Interstitial
    private val mraidBridge = WebViewBridge()
    private val scope = CoroutineScope(Dispatchers.Main)
    private val eventBridge = identifier?.let { WebEventBridge() }
    private var layoutMetrics = MraidLayoutMetrics()
    private val sharedEvents = MutableSharedFlow<Any?>()
    val events = sharedEvents

    private var container: ViewGroup? = null
    private var overlayFrame: FrameLayout? = null
    private var loadResult: Result<Any?>? = null
    private var adWebView: AdContentView? = null
    private var viewPosition: ViewPosition? = null
    private var shownAt: Long? = null

    /**
     * Cancelling the scope first stops pending coroutines, including a waiting onAdLoaded, before
     * the views go away.
     */
    override fun destroy() {
        runCatching {
            scope.cancel()
            adWebView?.destroy()
            adWebView = null
            mraidBridge.destroy()
        }
    }

    private suspend fun onAdLoaded(result: Result<Any?>) {
        // Only the first result is taken; later calls return without touching the bridge or views.
        if (loadResult != null) return
        loadResult = result

        if (result.isSuccess) {
            // The bridge is set up in order: supports, placement type, metrics, state, visibility,
            // then the ready event, which must come after the others.
            mraidBridge.executeJs("mraidbridge.setSupports(false,false,false,false,false)")
            mraidBridge.executeJs("mraidbridge.setPlacementType(${JSONObject.quote(placementType.value)})")
            mraidBridge.updateMetrics(layoutMetrics)
            mraidBridge.executeJs("mraidbridge.setState(${JSONObject.quote("default")})")
            mraidBridge.executeJs("mraidbridge.setIsViewable(true)")
            // Hides images with an empty src.
            mraidBridge.executeJs("""
                    var style = document.createElement('style');
                    style.innerHTML = 'img[src=""] {  display: none; }';
                    document.head.appendChild(style);
                """
            )
            mraidBridge.executeJs("mraidbridge.notifyReadyEvent()")
            // The ad stays viewable for 200 ms after ready, then is marked not viewable.
            delay(200L)
            mraidBridge.executeJs("mraidbridge.setIsViewable(false)")

        }

        // On success or failure the overlay is hidden and removed from its container; a failed
        // remove is ignored.
        overlayFrame?.visibility = View.INVISIBLE
        adWebView?.visibility = View.INVISIBLE
        overlayFrame?.let { f ->
            container?.let { c -> runCatching { c.removeView(f) } }
        }
    }

    /**
     * Runs on the main thread, and any failure during setup comes back as a failed Result.
     */
    suspend fun loadMarkup(activity: Activity, s: String): Result<Any?> =
        withContext(Dispatchers.Main) {
            runCatching {
                PlayableWebSetup(this@ActivityHandler, activity, s)()
            }
        }

    suspend fun prepareMarkup(activity: Activity, s: String): Result<Any?> {
        val fileRead = runCatching {
            // The file is read on the IO dispatcher; read errors come back as a failure and
            // loading is skipped.
            withContext(Dispatchers.IO) { FileTextReader(s)() }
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
     * Events are posted from a coroutine on the handler's scope, so none are sent after destroy
     * cancels it.
     */
    fun post(event: Sentinel) {
        scope.launch {
            SentinelPoster(this@ActivityHandler, event)()
        }
    }

    fun setupGestures() {
        adWebView?.setGestureListeners(
            onTap = { post(ErrorEvent(SceneEventCount)) },
            onDoubleTap = {
                shownAt = System.currentTimeMillis()
                viewPosition = (it as ViewPosition)
            },
            onFling = {
                post(ErrorEvent(Swipe((it as Double))))
            }
        )
    }
}
