package archery.clash.tournament.start

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdContainer
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import io.adn.sdk.publisher.AdnNativeMediaOptions
import io.adn.sdk.publisher.AdnNativePlayerEngine
import io.adn.sdk.publisher.AdnSdk
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowser
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserListener
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserRegistry
import io.adn.sdk.publisher.inappbrowser.AdnWebViewError
import io.adn.standin.AdnStandInServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Plays the publisher's app for the adn SDK's native ads, which the Unity plug-in has no call for: it calls the
 * public API and shows the ads in the launcher activity, with views and with Compose, taps them and shows the in-app
 * browser that a click asks for. Where Robolectric has no engine, it also plays the device: the time that passes
 * while an ad is on screen, the browser's page loads and navigations.
 */
object AdnNativeAdExample {

    @JvmStatic
    fun run(activity: Activity, server: AdnStandInServer) {
        val launcher = BrowserLauncher(activity)
        app("AdnSdk.getNativeAdInstance(activity, listener, inAppBrowserLauncher).load(AdBidFetchRequest(NATIVE))")
        // load gives the ad and its listener as a Pair.
        val (ad, listener) = load(activity, AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE), launcher)
        val views = showWithViews(activity, ad)
        Screens.save(activity, "adn-native-views")
        app("the user taps the ad's CTA")
        views.findViewWithTag<View>("cta").performClick()
        passes(500)
        // last() throws if the CTA click opened no browser.
        val browser = launcher.opened.last()
        browserPlays(activity, browser, server)
        app("AdnInAppBrowserRegistry.get(${browser.uuid}).release()")
        // get gives null for a browser that is not registered, and release is then skipped.
        AdnInAppBrowserRegistry.get(browser.uuid)?.release()
        launcher.close(browser)
        hide(views)
        ad.destroy()

        app("a mediation's bid with a VAST video: load(AdBidRequest(NATIVE, payload)), shown with Compose (its Exo engine)")
        val (video, videoListener) = load(activity, AdnAdRequest.AdBidRequest(AdnAdPlacement.NATIVE, server.nativeBidPayload(true)), launcher)
        val compose = showWithCompose(activity, video, AdnNativeMediaOptions(playerEngine = AdnNativePlayerEngine.Exo()))
        passes(5_000)
        Screens.save(activity, "adn-native-compose")
        app("the user taps the video")
        AdnAdDevice.tap(activity, 0.5f, 0.3f)
        passes(500)
        // lastOrNull also copes with no browser at all. If the tap opened none, this is the CTA's
        // browser again; its view already has no parent, so closing it does nothing.
        launcher.opened.lastOrNull()?.let { launcher.close(it) }
        hide(compose)
        video.destroy()

        server.nativeLink = "archery://shop/bows"
        app("an ad whose link is the app's own (${server.nativeLink}), loaded without an in-app browser launcher, then with one")
        for (withLauncher in listOf(false, true)) {
            // takeIf gives null on the first pass, so the SDK gets no launcher; the second pass
            // hands it the launcher.
            val (own, _) = load(activity, AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE), launcher.takeIf { withLauncher })
            val ownViews = showWithViews(activity, own)
            app("the user taps the ad's CTA")
            ownViews.findViewWithTag<View>("cta").performClick()
            passes(300)
            // Shows what, if anything, was started for the link on each pass.
            app("started ${shadowOf(activity).nextStartedActivity}")
            hide(ownViews)
            own.destroy()
        }
        server.nativeLink = null

        // 204 is a bidder answer with no fill; the load waits for onAdLoadFailed, and the status
        // is put back to 200 afterwards.
        server.bidStatus = 204
        app("load(AdBidFetchRequest(NATIVE)), the bidder has no fill")
        load(activity, AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE), launcher)
        server.bidStatus = 200
        // Only the first and the video listeners' events are printed; the own-link and no-fill
        // listeners are dropped.
        println("[app] events: ${listener.events + videoListener.events}")
    }

    fun app(what: String) = println("[app] $what")

    /** The publisher's listener: prints what the SDK tells it. */
    class Listener : AdnNativeAdListener {
        // waitFor reads events on the test thread while the SDK's callbacks add to them.
        val events: MutableList<String> = CopyOnWriteArrayList()

        private fun event(what: String) {
            events.add(what)
            println("[app]   <- $what")
        }

        override fun onAdLoaded(adInfo: AdnAdInfo) = event("onAdLoaded $adInfo")
        override fun onAdLoadFailed(error: AdnAdError) = event("onAdLoadFailed ${error.errorCode} ${error.errorMessage}")
        override fun onAdMetadataLoaded(adInfo: AdnAdInfo) = event("onAdMetadataLoaded $adInfo")
        override fun onAdImpression(adInfo: AdnAdInfo?) = event("onAdImpression")
        override fun onAdClicked(adInfo: AdnAdInfo?) = event("onAdClicked")
    }

    /**
     * The publisher's in-app browser: it shows the SDK's browser view over its screen and loads it; the app's own
     * links (archery://) it opens itself.
     */
    class BrowserLauncher(private val activity: Activity) : AdnInAppBrowserLauncher {
        val opened: MutableList<AdnInAppBrowser> = CopyOnWriteArrayList()
        val events: MutableList<String> = CopyOnWriteArrayList()

        override fun isInternalDeeplink(url: String): Boolean = url.startsWith("archery://")

        override fun openInternalDeeplink(url: String) {
            events.add("openInternalDeeplink $url")
            println("[app]   <- openInternalDeeplink($url): the app opens its own screen")
        }

        override fun open(browser: AdnInAppBrowser) {
            println("[app]   <- open(in-app browser ${browser.uuid} at ${browser.url})")
            opened.add(browser)
            browser.setListener(object : AdnInAppBrowserListener {
                override fun onPageStarted(url: String?) = event("onPageStarted $url")
                override fun onPageFinished(url: String?) = event("onPageFinished $url")
                override fun onPageError(url: String?, error: AdnWebViewError) = event("onPageError $url $error")
            })
            // The browser's view covers the whole screen and is attached before load() is called.
            activity.addContentView(browser.getView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            app("browser.load()")
            browser.load()
        }

        private fun event(what: String) {
            events.add(what)
            println("[app]   <- $what")
        }

        fun close(browser: AdnInAppBrowser) = hide(browser.getView())
    }

    /** Loads a native ad and waits for its listener's answer: its metadata then the ad, or its failure. */
    fun load(activity: Activity, request: AdnAdRequest, launcher: AdnInAppBrowserLauncher?): Pair<AdnNativeAd, Listener> {
        val listener = Listener()
        val ad = AdnSdk.getNativeAdInstance(activity, listener, launcher)
        ad.load(request)
        // Either answer ends the wait, and onAdMetadataLoaded alone does not. The wait gives up
        // after 20 s.
        UnityHostExample.waitFor({ listener.events.any { it.startsWith("onAdLoaded") || it.startsWith("onAdLoadFailed") } }, 20_000)
        app("isReady ${ad.isReady}")
        return ad to listener
    }

    /**
     * Shows the ad with the app's own views (the renderer's texts, icon, main media view and privacy view) over the
     * launcher's screen, hands the SDK its interaction handler and its clickable views, and lets 2 s pass on screen.
     */
    fun showWithViews(activity: Activity, ad: AdnNativeAd): View {
        // checkNotNull throws when the ad has no rendering info.
        val info = checkNotNull(ad.renderingInfo)
        app("renderingInfo: title=${info.title}, body=${info.body}, advertiser=${info.advertiser}, cta=${info.callToAction}, icon=${info.iconUri}, aspectRatio=${info.aspectRatio}")
        val width = activity.window.decorView.width
        val icon = ImageView(activity).apply { setImageURI(info.iconUri) }
        val title = TextView(activity).apply { text = info.title; textSize = 20f; setTextColor(Color.BLACK) }
        val cta = Button(activity).apply { text = info.callToAction; tag = "cta" }
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(LinearLayout(activity).apply {
                addView(icon, LinearLayout.LayoutParams(96, 96))
                addView(title)
                addView(info.privacyView, LinearLayout.LayoutParams(48, 48))
            })
            addView(TextView(activity).apply { text = "${info.advertiser} · ${info.body}"; setTextColor(Color.DKGRAY) })
            // The media's height comes from the width and the aspect ratio: width 1080 with
            // aspectRatio 1.78 gives 606.
            addView(info.mainMediaView, LinearLayout.LayoutParams(width, (width / info.aspectRatio).toInt()))
            addView(cta)
        }
        // Owners are set before the view is attached, since the ad's Compose views need them once
        // they are on screen.
        owners(root)
        activity.addContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val handler = AdnNativeInteractionHandler()
        app("prepareForInteraction(handler); handler.addClickableView(Cta, Title, Icon)")
        ad.prepareForInteraction(handler)
        handler.addClickableView(AdnClickElement.Cta, cta)
        handler.addClickableView(AdnClickElement.Title, title)
        handler.addClickableView(AdnClickElement.Icon, icon)
        // Graphics start on the main thread before the ad's images are decoded in the background.
        AdnAdDevice.graphicsStart()
        passes(2_000)
        return root
    }

    /** Shows the ad with Compose ([AdnNativeAdContainer] and its scope) over the launcher's screen. */
    fun showWithCompose(activity: Activity, ad: AdnNativeAd, options: AdnNativeMediaOptions): View {
        val view = ComposeView(activity)
        owners(view)
        view.setContent {
            AdnNativeAdContainer(ad) {
                Column(Modifier.background(androidx.compose.ui.graphics.Color.White).padding(8.dp)) {
                    Row {
                        AsyncImage(renderingInfo.iconUri, null, Modifier.size(48.dp))
                        Text(renderingInfo.title.orEmpty(), Modifier.weight(1f))
                        renderingInfo.privacyView?.let { privacy -> AndroidView({ privacy }, Modifier.size(24.dp)) }
                    }
                    Text("${renderingInfo.advertiser} · ${renderingInfo.body}")
                    Column(Modifier.fillMaxWidth(0.6f).aspectRatio(renderingInfo.aspectRatio)) {
                        // mainMediaComposable gives a composable, which the trailing () calls at
                        // once; its click lambda reports the MainMedia element.
                        renderingInfo.mainMediaComposable(options) { notifyAdElementClicked(AdnClickElement.MainMedia) }()
                    }
                    Button(onClick = { notifyAdElementClicked(AdnClickElement.Cta) }) { Text(renderingInfo.callToAction.orEmpty()) }
                }
            }
        }
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        AdnAdDevice.graphicsStart()
        passes(1_000)
        return view
    }

    /**
     * The device plays the in-app browser's page: it starts and finishes loading the link, the user follows a link
     * on it, goes back and forward and reloads it, and a page that fails to load.
     */
    fun browserPlays(activity: Activity, browser: AdnInAppBrowser, server: AdnStandInServer) {
        val webView = browser.getView() as WebView
        val client = shadowOf(webView).webViewClient
        // Without this, Robolectric's web view reports progress 0.
        AdnAdDevice.pageProgress(webView, 100)
        pageLoads(webView, browser.url)
        val next = server.url() + "/landing/bows"
        println("[user] follows the page's link to $next")
        client.shouldOverrideUrlLoading(webView, AdnAdDevice.request(next))
        pageLoads(webView, next)
        app("canGoBack ${browser.canGoBack()}, canGoForward ${browser.canGoForward()}; goBack, goForward, reload")
        browser.goBack()
        app("canGoForward ${browser.canGoForward()}")
        browser.goForward()
        browser.reload()
        val broken = server.url() + "/landing/missing"
        println("[device] the page at $broken fails to load")
        client.onPageStarted(webView, broken, null)
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, matching the message.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", broken)
        passes(300)
    }

    /** The browser's web view loads the page: it starts, enters the history, finishes. */
    private fun pageLoads(webView: WebView, url: String) {
        println("[device] the browser loads $url")
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, url, null)
        // The shadow records history only when it is pushed, and canGoBack and goBack read that
        // history.
        shadowOf(webView).pushEntryToHistory(url)
        client.doUpdateVisitedHistory(webView, url, false)
        client.onPageFinished(webView, url)
        passes(300)
    }

    /** Time passes while the app's screen is shown. */
    fun passes(millis: Long) {
        // Time goes in 100 ms steps, rounded up: 250 ms gives three steps, so 300 ms of looper
        // time.
        var left = millis
        while (left > 0) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            AdnAdDevice.sleep(20)
            left -= 100
        }
    }

    fun hide(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        ShadowLooper.idleMainLooper()
    }

    /**
     * The launcher is a plain Activity (Unity's player), which gives its views no lifecycle: the app gives the views
     * it adds one, which the ad's Compose views need.
     */
    fun owners(view: View) {
        val owner = ScreenOwner()
        view.setViewTreeLifecycleOwner(owner)
        view.setViewTreeSavedStateRegistryOwner(owner)
    }

    private class ScreenOwner : LifecycleOwner, SavedStateRegistryOwner {
        private val registry = LifecycleRegistry(this)
        private val savedState = SavedStateRegistryController.create(this)
        override val lifecycle: Lifecycle get() = registry
        override val savedStateRegistry: SavedStateRegistry get() = savedState.savedStateRegistry

        init {
            // performRestore must run while the lifecycle is still INITIALIZED, so it comes before
            // the move to RESUMED.
            savedState.performRestore(null)
            // The owner goes straight to RESUMED and is never moved down, so views keep a resumed
            // lifecycle for as long as they are shown.
            registry.currentState = Lifecycle.State.RESUMED
        }
    }
}
