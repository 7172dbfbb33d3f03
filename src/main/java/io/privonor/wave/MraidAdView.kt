/*
 * Loads an MRAID ad creative into a WebView and manages that view's lifecycle through a private
 * state machine. Construction schedules loading on the UI executor. The content is then resolved
 * on the IO executor, passed through HtmlContentLoader with the mraid.js name and run through the
 * post-processors in list order, after which the WebView is built back on the UI executor. State
 * moves Idle → Loading → Loaded → OnScreen → Shown, or to Failed, and every public method branches
 * on it. attachContainer may place the WebView early; attach sets the listener, arms the optional
 * timeout and posts the show sequence to the controller, which onPageFinished also notifies.
 */
package io.privonor.wave

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd.AdType
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.threading.uiExecutor
import java.io.InputStream

/**
 * A null timeoutMillis disables the show timeout entirely; htmlPostProcessors run strictly in list
 * order, each receiving the previous one's output.
 */
class MraidAdView(
    private val context: Context,
    private val privonorFileDownloader: PrivonorFileDownloader,
    private val adId: String,
    private val adType: AdType,
    private val content: String,
    private val htmlPostProcessors: List<HTMLPostProcessor>,
    private val timeoutMillis: Long?
) {
    /**
     * Essential flag which will cancel the runner if its failed.
     */
    data class HTMLPostProcessor(
        val name: String,
        val essential: Boolean,
        val transform: (String) -> Result<String>
    )

    /**
     * FailedLoadException carries a known MraidError from reportError; UnknownLoadException wraps
     * anything else passed to reportException, such as a lost renderer or a failed asset open.
     */
    sealed class LoadException(cause: Throwable) : Exception(cause) {
        class FailedLoadException(override val cause: MraidError) : LoadException(cause)
        class UnknownLoadException(cause: Throwable) : LoadException(cause)
    }

    /**
     * Receives onPageLoaded from onPageFinished and the show block from attach, so the two paths
     * meet here.
     */
    private val controller: MraidController by lazy {
        MraidController()
    }

    private var state: ViewState = ViewState.Idle
    private var listener: MraidListener? = null
    private var container: FrameLayout? = null
    /**
     * Holds a successful non-null result of HtmlContentLoader.load(content), so a reload after
     * failure skips resolving the content again.
     */
    private var cachedHtml: String? = null

    interface MraidListener {
        fun onOpenUrl(url: String?)
        fun onWebViewReady(webView: WebView)
        fun onFailed(error: LoadException)

        /**
         * Consulted on every touch; whatever its onTouch returns is ignored and the WebView still
         * receives the event.
         */
        fun getTouchListener(): View.OnTouchListener?
        fun close()
    }

    /**
     * ShownState extends OnScreenState, which extends LoadedState, so an "is LoadedState" check
     * matches all three; evaluateScript, pause, resume and destroy rely on this to reach the
     * WebView in any state that owns one.
     */
    private sealed class ViewState(val name: String) {
        data object Idle : ViewState("Idle")
        data object Loading : ViewState("Loading")
        /**
         * The name is what TimeoutError reports, e.g. "Timeout while in OnScreen state".
         */
        open class LoadedState(val webView: WebView, name: String = "Loaded") : ViewState(name)
        open class OnScreenState(webView: WebView, name: String = "OnScreen") : LoadedState(webView, name)
        class ShownState(webView: WebView) : OnScreenState(webView, "Shown")
        open class FailedState(val exception: LoadException) : ViewState("Failed")
    }

    // region errors
    sealed class MraidError(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
        class DownloadError(cause: Throwable) : MraidError(null, cause)
        class ScriptInjectionError(cause: Throwable) : MraidError(null, cause)
        class ScriptError(message: String? = null, cause: Throwable? = null) : MraidError(message, cause)
        /**
         * Keeps the failing processor's name; startLoading creates it without a cause, so the
         * processor's own exception is not attached.
         */
        class NamedPostProcessorError(private val name: String, cause: Throwable? = null) :
            MraidError(null, cause)

        class TimeoutError(currentState: String) : MraidError("Timeout while in $currentState state")
        class ShowError(cause: Throwable) : MraidError(null, cause)
        class ThrowableError(cause: Throwable) : MraidError(null, cause)
    }
    // endregion

    private val webViewClient: WebViewClient = object : WebViewClient() {

        // Returns true when the URL is consumed so the WebView does not navigate, false to let it
        // load normally; checks run in the order mraid scheme, market URL, user gesture.
        private fun handleUrl(uri: Uri, hasGesture: Boolean): Boolean {
            MraidLogger.tracker.log(
                MraidLogger.EventName.WebView,
                "WebView called for loading a url",
                EventParams.AdIdKey to adId,
                EventParams.AdTypeKey to adType,
                EventParams.UrlKey to uri.toString()
            )

            if (uri.scheme == MRAID_SCHEME) {
                val name = uri.host

                if (name != null) {
                    val method = MraidCommand.fromName(name)

                    // Names that do not map to CLOSE or OPEN fall to the else branch and are only
                    // logged.
                    when (method) {
                        MraidCommand.CLOSE -> {
                            MraidLogger.tracker.log(
                                MraidLogger.EventName.WebView,
                                "WebView called MRAID close method",
                                EventParams.AdIdKey to adId,
                                EventParams.AdTypeKey to adType
                            )

                            listener?.close()
                        }

                        MraidCommand.OPEN -> {
                            MraidLogger.tracker.log(
                                MraidLogger.EventName.WebView,
                                "WebView called MRAID open method",
                                EventParams.AdIdKey to adId,
                                EventParams.AdTypeKey to adType,
                                EventParams.UrlKey to uri.toString()
                            )
                            // A missing url parameter is passed on as null.
                            listener?.onOpenUrl(uri.queryParams()["url"])
                        }

                        else -> {
                            MraidLogger.tracker.logWarning(
                                MraidLogger.EventName.WebView,
                                "Unsupported MRAID method was called",
                                "Method" to name,
                                EventParams.AdIdKey to adId,
                                EventParams.AdTypeKey to adType
                            )
                        }
                    }

                    // Runs for every named command, unsupported ones included, and only takes
                    // effect while the state holds a WebView; mraid: URLs without a host are
                    // consumed without any action.
                    evaluateScript(MraidStateFactory.create(name))
                }

                return true
            }

            // Market URLs go to the listener whether or not a gesture occurred.
            if (isMarketUrl(uri)) {
                MraidLogger.tracker.log(
                    MraidLogger.EventName.WebView,
                    "WebView called market url",
                    EventParams.AdIdKey to adId,
                    EventParams.AdTypeKey to adType,
                    EventParams.UrlKey to uri.toString()
                )
                listener?.onOpenUrl(uri.toString())
                return true
            }

            // Check #2: gesture check.
            if (hasGesture) {
                // Other links are handed off only with a user gesture; without one, false below
                // lets the WebView navigate inside the ad.
                MraidLogger.tracker.log(
                    MraidLogger.EventName.WebView,
                    "WebView called url with gesture.",
                    EventParams.AdIdKey to adId,
                    EventParams.AdTypeKey to adType,
                    EventParams.UrlKey to uri.toString()
                )

                listener?.onOpenUrl(uri.toString())

                return true
            }

            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            MraidLogger.tracker.log(
                MraidLogger.EventName.WebView,
                "WebView onPageFinished was called",
                EventParams.AdIdKey to adId,
                EventParams.AdTypeKey to adType
            )

            // The initial state script is queued before the WebView is paused, which keeps it
            // inactive until resume() runs in attach.
            evaluateScript(MraidStateFactory.create())

            pause()

            // Tells the controller the page has loaded; attach posts its show block to the same
            // controller.
            controller.onPageLoaded()

            super.onPageFinished(view, url)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            MraidLogger.tracker.log(
                MraidLogger.EventName.WebView,
                "WebView onReceivedHttpError was called",
                EventParams.AdIdKey to adId,
                EventParams.AdTypeKey to adType,
                EventParams.UrlKey to request?.url.toString()
            )

            // #TODO Do something meaningful here
        }

        @Suppress("SameReturnValue")
        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ): Boolean {
            // didCrash is null when detail is null, giving "crashed: null" in the message.
            val crashed = detail?.didCrash()
            val e = PrivonorException("WebView renderer was terminated, crashed: $crashed")
            // Destroys the WebView and moves to FailedState; returning true tells the system the
            // loss was handled, so the app process is not killed.
            reportException(e)

            // Crash. Handled.
            return true
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // A request without a URL gets default handling.
            val url = request?.url ?: return super.shouldInterceptRequest(view, request)

            MraidLogger.tracker.log(
                MraidLogger.EventName.WebView,
                "WebView shouldInterceptRequest was called",
                EventParams.AdIdKey to adId,
                EventParams.AdTypeKey to adType,
                EventParams.UrlKey to url.toString()
            )

            // Serve the bundled MRAID script for mraid.js requests
            val filename = url.lastPathSegment?.lowercase()
            // Matches any request whose last path segment is mraid.js, case-insensitive, whatever
            // host or path comes before it.
            if (filename == MRAID_FILENAME) {
                MraidLogger.tracker.log(
                    MraidLogger.EventName.WebView,
                    "Intercepting MRAID script src call",
                    EventParams.AdIdKey to adId,
                    EventParams.AdTypeKey to adType
                )

                val input: InputStream? = try {
                    context.assets.open("privonor/$MRAID_FILENAME")
                } catch (e: Exception) {
                    // This callback runs off the main thread, so failure reporting is moved to the
                    // UI executor; the request then falls through to default loading.
                    uiExecutor {
                        reportException(e)
                    }
                    null
                }

                if (input != null) {
                    return WebResourceResponse("application/javascript", "UTF-8", input)
                }
            }

            return super.shouldInterceptRequest(view, request)
        }

        // Unlike the String overload below, this one passes the real gesture flag into handleUrl.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url = request?.url
                ?: return super.shouldOverrideUrlLoading(view, request)

            return handleUrl(url, request.hasGesture())
        }

        // Always passes hasGesture = false, so on this path only mraid and market URLs are handed
        // to the listener.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url.isNullOrEmpty()) {
                return super.shouldOverrideUrlLoading(view, url)
            }

            return handleUrl(Uri.parse(url), false)
        }
    }

    init {
        // Loading is only scheduled here, so the constructor returns before startLoading runs.
        uiExecutor {
            startLoading()
        }
    }

    private fun reportError(error: MraidError) {
        // destroy() must run before the new state is set, because it resets state to Idle; the
        // reverse order would lose FailedState.
        destroy()

        val exception = LoadException.FailedLoadException(error)
        state = ViewState.FailedState(exception)

        // With no listener yet, the failure is delivered later by attach, which checks for
        // FailedState.
        listener?.onFailed(exception)
    }

    private fun reportException(e: Exception) {
        destroy()

        val exception = LoadException.UnknownLoadException(e)
        state = ViewState.FailedState(exception)

        listener?.onFailed(exception)
    }

    private fun evaluateScript(script: String) {
        val st = state
        if (st is ViewState.LoadedState) {
            // Scripts run as javascript: URLs and are dropped unless the state owns a WebView.
            st.webView.loadUrl("javascript:$script")
        }
    }

    private fun parseMraidHtml(): Result<String> {
        MraidLogger.tracker.log(
            MraidLogger.EventName.MRAID,
            "Parsing MRAID html",
            EventParams.AdIdKey to adId,
            EventParams.AdTypeKey to adType
        )

        // Resolution: a null value from loadContent means content is raw HTML and is used as is; a
        // network URL is downloaded; any other string fails with ScriptError. Thrown exceptions
        // become ScriptError("Unknown").
        return try {
            val innerResult = loadContent().mapError {
                MraidError.ScriptError(cause = it)
            }.flatMap { value ->

                if (value != null) {
                    if (URLUtil.isNetworkUrl(value)) {
                        privonorFileDownloader.download(value).mapError {
                            MraidError.DownloadError(it)
                        }
                    } else {
                        Result.failure(MraidError.ScriptError("Invalid html wrapper element provided"))
                    }
                } else { // Fallback for direct html content.
                    Result.success(content)
                }
            }

            innerResult
        } catch (e: Exception) {
            Result.failure(MraidError.ScriptError("Unknown", e))
        }
    }

    /**
     * The [content] could be either a web-url or a raw html source.
     * This function resolves html and returns a [Result]
     */
    private fun loadContent(): Result<String?> {
        // If already cached, return immediately
        cachedHtml?.let { return Result.success(it) }

        // Only non-null successes are cached; failures and null results are resolved again on the
        // next load.
        return HtmlContentLoader.load(content).also { result ->
            result.getOrNull()?.let { cachedHtml = it }
        }
    }

    private fun startLoading() {
        // Guard against duplicate loads: only Idle proceeds, so calls while Loading or Loaded are
        // ignored; attachContainer resets Failed to Idle to allow a retry.
        if (state != ViewState.Idle) return
        state = ViewState.Loading

        ioExecutor {
            // Any failure from either stage is wrapped, so a DownloadError surfaces as
            // ScriptInjectionError whose cause is the DownloadError.
            val mraidJsResult = parseMraidHtml().flatMap { html ->
                HtmlContentLoader.load(html, MRAID_FILENAME, "privonor-mraid-js")
            }.mapError {
                MraidError.ScriptInjectionError(it)
            }

            // Call every runner synchronously
            var result = mraidJsResult.flatMap { value ->
                Result.success(value)
            }

            // Each processor gets the previous output; once the result is a failure, later
            // flatMaps skip. E.g. A (non-essential) throws: its input passes to B; if B
            // (essential) fails, the result is NamedPostProcessorError("B") and C never runs.
            htmlPostProcessors.forEach { pp ->
                result = result.flatMap { source ->
                    try {
                        pp.transform(source)
                    } catch (t: Throwable) {
                        Result.failure(t)
                    }.onFailure { e ->
                        if (!pp.essential) {
                            // Only non-essential failures are logged here; essential ones surface
                            // later through reportError.
                            MraidLogger.tracker.logError(
                                MraidLogger.EventName.MRAID,
                                "Non-essential MRAID post-processor '${pp.name}' failed; ignoring.",
                                e,
                                "Name" to pp.name,
                                EventParams.AdIdKey to adId,
                                EventParams.AdTypeKey to adType
                            )
                        }
                    }.fold(
                        onSuccess = {
                            Result.success(it)
                        },
                        onFailure = {
                            if (!pp.essential) {
                                // A failed non-essential processor is treated as a no-op and its
                                // input is passed on unchanged.
                                Result.success(source)
                            } else {
                                Result.failure(MraidError.NamedPostProcessorError(pp.name))
                            }
                        }
                    )
                }
            }

            result.onSuccess { script ->
                uiExecutor {
                    // we are on the main thread already
                    // we need to create webview and load the complete html with MRAID script baked in
                    try {
                        val webView = WebViewFactory.create(context, webViewClient).apply {
                            // Returning false lets the WebView handle the touch after the listener
                            // sees it.
                            setOnTouchListener { v, event ->
                                listener?.getTouchListener()?.onTouch(v, event)
                                false
                            }
                            // Relative URLs in the script resolve against this https base, and any
                            // mraid.js request is then served from assets by
                            // shouldInterceptRequest.
                            loadDataWithBaseURL(MRAID_CONTENT_BASE_URL, script, "text/html", "UTF-8", null)
                        }

                        // Set before attachViewToContainer, which acts only on LoadedState; if a
                        // container was supplied earlier, the WebView goes into it now.
                        state = ViewState.LoadedState(webView)

                        // If the container is already attached, prepare immediately
                        attachViewToContainer()
                    } catch (e: Exception) {
                        reportError(MraidError.ThrowableError(e))
                    }
                }
            }

            result.onFailure { error ->
                uiExecutor {
                    // Non-MraidError failures are wrapped so reportError always receives an
                    // MraidError.
                    reportError(error as? MraidError ?: MraidError.ThrowableError(error))
                }
            }
        }
    }

    // region container housekeeping
    private fun attachViewToContainer() {
        val st = state
        val cont = container

        // The OnScreenState exclusion makes repeated calls no-ops; the WebView is detached first
        // because a view can have only one parent.
        if (cont != null && st is ViewState.LoadedState && st !is ViewState.OnScreenState) {
            WebViewUtils.detachFromParent(st.webView)
            WebViewUtils.attachToContainer(cont, st.webView)
            state = ViewState.OnScreenState(st.webView)
        }
    }

    /**
     * Only attaches the container. Does not immediately
     * make the view visible!
     */
    fun attachContainer(container: FrameLayout) {
        // Stored even while loading, so the WebView is placed as soon as loading finishes.
        this.container = container

        // reportError's destroy() cleared the container, so it is reassigned above before the
        // reload; cachedHtml spares resolving the content again.
        if (state is ViewState.FailedState) {
            state = ViewState.Idle
            startLoading()
        } else {
            attachViewToContainer()
        }
    }

    /**
     * Attaches the listener and makes the view visible.
     * If the container was not attached before (via [attachContainer]),
     * it will be attached here.
     */
    fun attach(container: FrameLayout, screenSize: DeviceSize, listener: MraidListener) {
        // The listener is replaced on every call, while the container argument is ignored if one
        // is already set.
        this.listener = listener
        if (this.container == null) {
            this.container = container
        }

        var st = state
        // Already failed: report at once and return, with no timeout armed and no show block
        // posted.
        if (st is ViewState.FailedState) {
            listener.onFailed(st.exception)
            return
        }

        // Ensure container is attached
        attachViewToContainer()

        // Prepare for display if we have a loaded webview
        st = state
        // Only when a loaded WebView was just placed; during Loading this is skipped and the
        // posted block does the work.
        if (st is ViewState.OnScreenState) {
            WebViewUtils.prepareForDisplay(st.webView)
            resume()
        }

        // One-shot check after the timeout: it fails unless state is Shown, Idle or Failed, e.g.
        // still Loading → TimeoutError("Timeout while in Loading state"); Idle is excluded so a
        // destroyed view stays silent.
        timeoutMillis?.let { timeout ->
            uiExecutor(timeout) {
                val current = state
                if (current !is ViewState.ShownState && current != ViewState.Idle &&
                    current !is ViewState.FailedState
                ) {
                    reportError(MraidError.TimeoutError(current.name))
                }
            }
        }

        controller.post {
            val current = state

            // Any LoadedState qualifies, including OnScreen, so the block works whether or not the
            // WebView is already in a container.
            if (current is ViewState.LoadedState) {
                val webView = current.webView

                // State becomes Shown before the scripts, which evaluateScript still accepts
                // because Shown is a LoadedState.
                state = ViewState.ShownState(webView)
                WebViewUtils.prepareForDisplay(webView)
                resume()
                // Scripts go in this order: a boolean state, the placement type, the feature flags
                // (all false), then the listener built from screen size and the WebView.
                evaluateScript(MraidStateFactory.create(true))
                evaluateScript(MraidStateFactory.create(PlacementType.DEFAULT))
                evaluateScript(
                    MraidStateFactory.create(
                        canResize = false,
                        canCloseButton = false,
                        canShake = false,
                        canTilt = false,
                        canCalendar = false
                    )
                )

                evaluateScript(
                    MraidStateFactory.create(
                        listener = ContainerAttachListener(
                            context,
                            screenSize,
                            webView
                        )
                    )
                )

                // Uses the listener passed to attach, after all state scripts have been queued.
                listener.onWebViewReady(webView)
            }
        }
    }
    // endregion

    fun pause() {
        val st = state
        // pause and resume reach only a WebView-owning state; in Idle, Loading or Failed they do
        // nothing.
        if (st is ViewState.LoadedState) st.webView.onPause()
    }

    fun destroy() {
        // Called from reportError and reportException, so failure paths release the WebView;
        // listener and cachedHtml are kept for a retry.
        val st = state

        if (st is ViewState.LoadedState) {
            val webView = st.webView

            // Remove from parent if any
            (webView.parent as? ViewGroup)?.removeView(webView)

            // Child views are removed before destroy() releases the WebView.
            webView.removeAllViews()

            webView.destroy()
        }

        this.container = null
        state = ViewState.Idle
    }

    // Should not trigger resume for all states, only LoadedState.
    fun resume() {
        val st = state
        if (st is ViewState.LoadedState) st.webView.onResume()
    }

    companion object {
        private const val MRAID_SCHEME = "mraid"
        private const val MRAID_FILENAME = "mraid.js"
        /**
         * Only serves as the page origin for loadDataWithBaseURL.
         */
        private const val MRAID_CONTENT_BASE_URL = "https://mraid.example"
    }
}
