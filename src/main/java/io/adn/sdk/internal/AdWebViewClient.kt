/*
 * Drives an ad WebView's page lifecycle and turns its navigations into SDK commands.
 * Page-finished, load errors, render-process loss and the special load-success and load-error
 * hosts all go through emitResultOnce. That method stores the first outcome in pageContentFlow and
 * also emits it as a Loaded event. shouldInterceptRequest serves local assets and swaps the first
 * mraid.js request for a bundled script. shouldOverrideUrlLoading blocks every navigation and
 * parses mraid: and external links into ActionCommands published on actions. pendingJs and
 * jsKickStarted must be set before the load starts for the callbacks to see them.
 */
package io.adn.sdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.core.net.toUri
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

import io.adn.sdk.publisher.AdnClickElement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class AdWebViewClient(
    context: Context,
    private val scope: CoroutineScope,
) : WebViewClientCompat() {

    /**
     * Serves every path on the WebViewAssetLoader default host from the app's assets folder. It
     * holds applicationContext, so a passed Activity context is not retained.
     */
    private val assetLoader = WebViewAssetLoader.Builder()
        .addPathHandler(
            "/",
            WebViewAssetLoader.AssetsPathHandler(context.applicationContext)
        )
        .build()

    /**
     * With replay 0, a collector that subscribes after an emit misses it, while pageContentFlow
     * keeps the value for late readers.
     */
    private val mutableEvents = MutableSharedFlow<EventCommand>(replay = 0)
    val events = mutableEvents

    private val mutableActions = SharedFlowRegistry<String, ActionCommand>(scope) { command -> command.name }
    val actions = mutableActions.events

    // When set, page finish does not report a successful load
    var jsKickStarted = false

    /**
     * Ensures that only the first request ending in mraid.js is redirected; later ones pass
     * through unchanged.
     */
    private var mraidInjected = false

    // Script evaluated once when the next page starts loading
    var pendingJs: String? = null

    /** The outcome of the page load, once there is one. */
    val pageContentFlow = MutableStateFlow<Result<Unit>?>(null)

    // One-shot result guard
    private var resultEmitted = false
    /**
     * The first call wins: for example, an onReceivedError followed by onPageFinished reports only
     * the failure. The flow is set synchronously but the event is emitted in a coroutine on scope,
     * so pageContentFlow can show the result before events does.
     */
    private fun emitResultOnce(result: Result<Unit>) {
        if (resultEmitted) return
        resultEmitted = true
        pageContentFlow.value = result
        scope.launch { mutableEvents.emit(EventCommand.Loaded(result)) }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The script is cleared before evaluation, so it runs once, on the next page start only;
        // with a null view it is dropped unevaluated.
        pendingJs?.let { js ->
            pendingJs = null
            view?.evaluateJavascript(js, null)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // When jsKickStarted is true, success instead waits for a navigation to the load-success
        // host.
        if (!jsKickStarted) emitResultOnce(Result.success(Unit))
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        emitResultOnce(
            Result.failure(
            AdException(
                ErrorCode.WebviewLoadError,
                "WebView load failed (code=$errorCode, description=$description, url=$failingUrl)"
            )
        ))
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        emitResultOnce(
            Result.failure(
            AdException(
                ErrorCode.WebviewLoadError,
                "WebView render process gone (didCrash=${detail?.didCrash()})"
            )
        ))
        // Returning true tells WebView the app handled the render-process loss, so the app process
        // is not killed along with it.
        return true // handled
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // Any exception yields null, which lets the WebView load the request itself.
        return runCatching {
            val requestUriString = request.url.toString()
            val finalUri = if (!mraidInjected && requestUriString.endsWith("mraid.js")) {
                mraidInjected = true
                Uri.parse("https://appassets.androidplatform.net/adn_mraid.js")
            } else Uri.parse(requestUriString)
            assetLoader.shouldInterceptRequest(finalUri)
        }.getOrNull()
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val uri = request.url
        Log.d("WebView", "OverrideUrlLoading: $uri")

        // The page reports its own load outcome by navigating to these hosts; such navigations are
        // consumed and never forwarded as actions.
        when(uri.host){
            "load-success" -> {
                emitResultOnce(Result.success(Unit))
                return true
            }

            "load-error" -> {
                // For example, a URI with host load-error and query error=timeout gives the
                // message "Load error: timeout (url=...)"; a missing parameter gives "unknown".
                val err = runCatching { uri.getQueryParameter("error") }.getOrNull()
                emitResultOnce(
                    Result.failure(
                        AdException(ErrorCode.WebviewLoadError, "Load error: ${err ?: "unknown"} (url=$uri)")
                    )
                )
                return true
            }
        }

        // Branch order matters: an http link to play.google.com is already matched by the first
        // branch. Any other scheme or host yields no action.
        val actionType = when {
            uri.isHttpUri() -> ActionType.EXTERNAL_REDIRECTION
            uri.host == "play.google.com" || uri.host == "market.android.com" || uri.scheme == "market" -> ActionType.EXTERNAL_REDIRECTION
            uri.scheme == "mraid" -> ActionType.MRAID
            else -> null
        }

        val action: ActionCommand? = actionType?.let {
            when (it) {
                ActionType.MRAID -> {
                    // Repeated keys are merged, so ?a=1&a=2 gives "1,2".
                    val params = uri.queryParameterNames.associateWith { key ->
                        uri.getQueryParameters(key).joinToString(",")
                    }
                    when (uri.host) {
                        "playVideo" -> {
                            // return@let null drops the whole command, so nothing is emitted.
                            val u = params["uri"] ?: return@let null
                            runCatching { PlayVideoCommand(u.toUri()) }.getOrNull()
                        }

                        "open" -> {
                            val u = params["url"]
                            val parsedUri = runCatching { u?.toUri() }.getOrNull()
                            // clickElement is read from the nested target URL's own query, not
                            // from the mraid URI. An unknown key gives a null element, but the
                            // OpenAction is still sent.
                            val clickElementKey = runCatching { parsedUri?.getQueryParameter("clickElement") }.getOrNull()

                            val clickElement =  runCatching {
                                when(clickElementKey) {
                                    AdnClickElement.MainMedia.key -> AdnClickElement.MainMedia
                                    AdnClickElement.Cta.key -> AdnClickElement.Cta
                                    else -> null
                                }
                            }.getOrNull()

                            OpenAction(it, parsedUri, clickElement)
                        }

                        "close" -> CloseEvent(it)

                        "expand" -> {
                            val u = params["url"]
                            Expand(runCatching { u?.toUri() }.getOrNull())
                        }

                        "setOrientationProperties" -> {
                            // Strict parse: only "true" or "false" are accepted. Anything else, or
                            // a missing or unknown forceOrientation, drops the command.
                            val allow = params["allowOrientationChange"]?.toBooleanStrictOrNull()
                                ?: return@let null

                            val forcePart = params["forceOrientation"]

                            val fo = when (forcePart) {
                                "none" -> ForceOrientation.None
                                "portrait" -> ForceOrientation.Portrait
                                "landscape" -> ForceOrientation.Landscape
                                else -> null
                            } ?: return@let null

                            SetOrientationCommand(allow, fo)
                        }

                        "resize" -> {
                            // If any of the four parameters is missing or not an integer, or a
                            // range check throws, runCatching returns null and no resize is sent.
                            runCatching {
                                val width = RangeValidator.checkRange(
                                    requireNotNull(params["width"]) { "Integer parameter is null" }.toInt(),
                                    0
                                )
                                val height = RangeValidator.checkRange(
                                    requireNotNull(params["height"]) { "Integer parameter is null" }.toInt(),
                                    0
                                )
                                val offsetX = RangeValidator.checkRange(
                                    requireNotNull(params["offsetX"]) { "Integer parameter is null" }.toInt(),
                                    -100000
                                )
                                val offsetY = RangeValidator.checkRange(
                                    requireNotNull(params["offsetY"]) { "Integer parameter is null" }.toInt(),
                                    -100000
                                )
                                // Only the literal "false" disables offscreen; an absent or any
                                // other value gives true.
                                val allow = params["allowOffscreen"]
                                    ?.let { s -> if (s == "true") true else if (s == "false") false else true } != false
                                ResizeAction(
                                    width,
                                    height,
                                    offsetX,
                                    offsetY,
                                    allow
                                )
                            }.getOrNull()

                        }

                        else -> null
                    }
                }

                // Web and store links carry the whole URI and no click element.
                ActionType.EXTERNAL_REDIRECTION -> OpenAction(it, uri, null)
            }
        }

        action?.let { mutableActions.emit(it) }

        // Always returns true, so the WebView never navigates on its own, even for unrecognised
        // URIs.
        return true
    }
}
