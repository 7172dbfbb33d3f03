package io.privonor.wave

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

// The helpers of MraidAdView: the page's content, its WebView, and the scripts that give the page's mraid.js
// (assets/privonor/mraid.js) its state.

/** The MRAID commands that the page's mraid.js sends as mraid://<command> URLs. */
enum class MraidCommand(val command: String) {
    CLOSE("close"),
    OPEN("open");

    companion object {
        /**
         * Matching ignores case, so "CLOSE" and "close" both give CLOSE. An unknown command gives
         * null.
         */
        fun fromName(name: String): MraidCommand? = entries.find { it.command.equals(name, ignoreCase = true) }
    }
}

/** The ad's MRAID placement type, as mraid.getPlacementType answers it. */
enum class PlacementType(val value: String) {
    DEFAULT("inline")
}

/** The sizes that the page's mraid.js gives: the screen's and the WebView's in its container, in dp. */
class ContainerAttachListener(context: Context, private val screenSize: DeviceSize, private val webView: WebView) {
    /**
     * One dp is density px, e.g. at density 2.75, 1080 px gives round(392.7) = 393 dp.
     */
    private val density = context.resources.displayMetrics.density

    fun screenSizeDp(): Pair<Int, Int> = dp(screenSize.width) to dp(screenSize.height)

    /** x, y, width and height; a WebView not laid out yet fills the screen. */
    fun positionDp(): List<Int> {
        // Before layout the size is 0. The page is then told (0, 0) and the screen's size.
        if (webView.width == 0 || webView.height == 0) return listOf(0, 0) + screenSizeDp().toList()
        // The location is in screen pixels, so x and y are converted to dp like the size.
        val location = IntArray(2).also { webView.getLocationOnScreen(it) }
        return listOf(dp(location[0]), dp(location[1]), dp(webView.width), dp(webView.height))
    }

    private fun dp(px: Int) = Math.round(px / density)
}

/** The scripts that tell the page's mraid.js ("mraidbridge") the ad's state. */
object MraidStateFactory {
    /** The page loaded: the ad is in its default state and ready. */
    fun create(): String = "mraidbridge.setState('default');mraidbridge.notifyReadyEvent();"

    /** The native side handled the command: mraid.js sends its next one. */
    fun create(command: String): String = "mraidbridge.nativeCallComplete(${JSONObject.quote(command)});"

    fun create(isViewable: Boolean): String = "mraidbridge.setIsViewable($isViewable);"

    fun create(placementType: PlacementType): String = "mraidbridge.setPlacementType('${placementType.value}');"

    /**
     * The flags go into the page's setSupports object in this order: resize, closeButton, shake,
     * tilt, calendar.
     */
    fun create(canResize: Boolean, canCloseButton: Boolean, canShake: Boolean, canTilt: Boolean, canCalendar: Boolean): String =
        "mraidbridge.setSupports({resize:$canResize,closeButton:$canCloseButton,shake:$canShake,tilt:$canTilt,calendar:$canCalendar});"

    fun create(listener: ContainerAttachListener): String {
        val (width, height) = listener.screenSizeDp()
        val position = listener.positionDp().joinToString(",")
        // The max size is the whole screen, and the default position is the current one.
        return "mraidbridge.setScreenSize($width,$height);mraidbridge.setMaxSize($width,$height);" +
            "mraidbridge.setCurrentPosition($position);mraidbridge.setDefaultPosition($position);"
    }
}

/** Holds the actions that need the page until it has loaded. Used on the main thread. */
class MraidController {
    private var pageLoaded = false
    private val pending = mutableListOf<() -> Unit>()

    /**
     * A second call has nothing left to run, since pending was cleared.
     */
    fun onPageLoaded() {
        pageLoaded = true
        // Pending actions run once each, in the order they were posted.
        pending.toList().also { pending.clear() }.forEach { it() }
    }

    fun post(action: () -> Unit) {
        // After the page loads, actions run at once, on the calling thread.
        if (pageLoaded) action() else pending += action
    }
}

/** The ad's page: its content as given (a URL or the HTML itself), and its HTML with a script added. */
object HtmlContentLoader {
    /**
     * A '<' followed by a letter, '!' or '/' marks HTML, as in "<div", "<!DOCTYPE" or "</p>". "a <
     * b" does not match.
     */
    private val htmlTag = Regex("<[a-zA-Z!/]")
    /**
     * Ignores case and allows attributes, so both "<HEAD>" and "<head lang='en'>" match.
     */
    private val headTag = Regex("<head[^>]*>", RegexOption.IGNORE_CASE)

    /** The content's URL, or null when the content is the page's HTML itself. */
    fun load(content: String): Result<String?> = runCatching {
        val trimmed = content.trim()
        // Blank or whitespace-only content fails the Result with IllegalArgumentException.
        require(trimmed.isNotEmpty()) { "Empty ad content" }
        // Content without a tag is taken as the URL, trimmed.
        if (htmlTag.containsMatchIn(trimmed)) null else trimmed
    }

    /** The HTML with a script tag that loads fileName, at the start of its head, unless it loads it already. */
    fun load(html: String, fileName: String, id: String): Result<String> = runCatching {
        // Any occurrence of fileName counts, and the HTML is then returned unchanged.
        if (html.contains(fileName)) return@runCatching html
        val script = "<script id=\"$id\" src=\"$fileName\"></script>"
        val head = headTag.find(html)
        // The script goes right after the head's opening tag's '>', ahead of the head's own
        // scripts. With no head, it is put first in the HTML.
        if (head != null) html.replaceRange(head.range.last + 1, head.range.last + 1, script) else script + html
    }
}

/** Downloads the ads' files: a page's HTML, a video into the file store. Runs on the calling thread. */
class PrivonorFileDownloader {
    /**
     * The whole body is read into memory and decoded as UTF-8. The stream is closed afterwards.
     */
    fun download(url: String): Result<String> = runCatching { open(url).use { it.readBytes().toString(Charsets.UTF_8) } }

    /** Saves the file at url in the store; its path. */
    fun download(url: String, fileStore: FileStore, fileName: String, subfolder: String): Result<String> =
        runCatching { open(url) }.flatMap { input -> fileStore.saveStream(input, fileName, subfolder) }

    private fun open(url: String): InputStream {
        val connection = URL(url).openConnection() as HttpURLConnection
        // The 10 s limits apply to the connect and to each read separately, not to the whole
        // download.
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        // Reading responseCode sends the request. Any status but 200, including other 2xx codes,
        // fails.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            // Disconnected before throwing, since no stream is handed out to close it.
            connection.disconnect()
            throw IOException("$url answered ${connection.responseCode}")
        }
        return connection.inputStream
    }

    private companion object {
        const val TIMEOUT_MS = 10_000
    }
}

object WebViewFactory {
    /**
     * MRAID pages run on JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun create(context: Context, client: WebViewClient): WebView = WebView(context).apply {
        settings.javaScriptEnabled = true
        // DOM storage lets pages use localStorage.
        settings.domStorageEnabled = true
        // Lets the page's media play without a tap.
        settings.mediaPlaybackRequiresUserGesture = false
        // Transparent, so the container shows through until the page paints.
        setBackgroundColor(Color.TRANSPARENT)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        webViewClient = client
    }
}

object WebViewUtils {
    fun detachFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun attachToContainer(container: FrameLayout, view: View) {
        container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun prepareForDisplay(webView: WebView) {
        webView.visibility = View.VISIBLE
        // Focus lets the page receive key input.
        webView.requestFocus()
    }
}
