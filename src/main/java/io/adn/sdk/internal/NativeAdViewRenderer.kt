/*
 * Turns one NativeAdEntity into the values and views a publisher's native layout shows, and routes
 * clicks on that layout. Text and icon properties are read from the ad's assets when the renderer
 * is built, while the main media view is created only on first access. bind connects the
 * publisher's interaction handler to the click routing; each element click sends a click to the
 * tracker, emits on clickEventFlow, reports an event and then opens the ad link. destroy releases
 * the media controller and reports the destroyed event.
 */
package io.adn.sdk.internal

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import io.adn.sdk.publisher.AdnNativeMediaOptions
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserRegistry
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class NativeAdViewRenderer(
    private val activity: Activity,
    internal val ad: NativeAdEntity,
    internal val mediaController: AbstractNativeAdAsset?,
    internal val adTracker: PostClickTrackingReporter,
    private val externalLinkNavigator: ActivityLinkOpener,
    private val inAppBrowserLauncher: AdnInAppBrowserLauncher?,
    private val diagnosticReporter: AdPlacementController,
    internal val scope: CoroutineScope,
) : Destroyable, AdnNativeAdRenderer {

    /**
     * Has no replay or buffer, so an emit with no collector is dropped, and an emit with
     * collectors suspends until they take it.
     */
    internal val clickEventFlow = MutableSharedFlow<NativeAdEvent>()
    val clickEvents: MutableSharedFlow<NativeAdEvent> = clickEventFlow
    /**
     * These event objects are created once and reused, so values written into their extras carry
     * over from one report to the next.
     */
    private val viewabilityListener = AdReadyForInteractionEvent(ad)
    private val clickEventReporter = NativeAdClickEvent(ad)
    private val destroyListener = AdDestroyedEvent(ad)
    /**
     * Counts clicks that had a link URL and is passed to the in-app browser tracking session; the
     * first such click gets 0.
     */
    private var clickCount = 0
    private var subscribed = false

    /**
     * Random for each renderer instance, so two renderers for the same ad get different ids.
     */
    override val uuid: String = UUID.randomUUID().toString()
    override val title: String? = ad.titleAsset?.text
    /**
     * Only a local file path gives an icon; without one the icon is null.
     */
    override val iconUri: Uri? = ad.iconAsset?.resource?.filePath?.let { Uri.fromFile(File(it)) }
    override val body: String? = ad.dataAsset?.value
    override val callToAction: String? = ad.ctaAsset?.value
    override val advertiser: String? = ad.ratingAsset?.value
    /**
     * 0f when the ad has no media asset.
     */
    override val aspectRatio: Float = ad.mediaAsset?.aspectRatio ?: 0f

    private val mainMediaLazy = lazy {
        // Sets the impression context before the controller is wrapped. Because this is lazy, the
        // ComposeView is built once, on the first read of mainMediaView, and the value is null
        // when there is no media controller.
        mediaController?.apply { this.impressionContext = this@NativeAdViewRenderer }?.let {
            ComposeView(activity).apply {
                setContent(content = MainMediaContent(it, this@NativeAdViewRenderer) as @Composable () -> Unit)
            }
        }
    }

    override val mainMediaView: View? get() = mainMediaLazy.value

    /**
     * Built only when the ad has a display URL asset. The click listener does not use that asset.
     */
    override val privacyView: View? = ad.displayUrlAsset?.let {
        ImageView(activity).apply {
            setImageResource(io.adn.sdk.R.drawable.adn_ic_info)
            setOnClickListener { handlePrivacyClick(it) }
        }
    }

    override fun customData(id: Int): String? {
        // With duplicate ids the first match wins. A Title gives its text, an IdValuePair gives
        // its value, and any other matching type gives null.
        val asset = ad.assets.filterIsInstance<Identifiable>().firstOrNull { it.id == id }
        return (asset as? Title)?.text ?: (asset as? IdValuePair)?.value
    }

    override fun customMedia(id: Int): Uri? {
        val asset = ad.assets.filterIsInstance<MediaAsset>().firstOrNull { it.id == id }
        // Yields a Uri only for a MediaAsset whose source is a LocalFile.
        return (asset?.source as? LocalFile)?.let { Uri.fromFile(File(it.filePath)) }
    }

    override fun destroy() {
        // Exceptions are swallowed. If destroying the media controller throws, the destroyed event
        // is not reported.
        runCatching {
            mediaController?.destroy()
            diagnosticReporter.loadAd(destroyListener) {}
        }
    }

    override fun mainMediaComposable(options: AdnNativeMediaOptions, onClicked: () -> Unit): @Composable () -> Unit =
        { NativeMediaComposable(this, options, onClicked)() }


    // Bridges NativeInteractionHandler callbacks into the SDK's event system
    fun bind(interactionHandler: AdnNativeInteractionHandler) {
        // Each call replaces the handler's callbacks. A Privacy click opens the privacy page
        // without any tracking, while every other element takes the full click path.
        interactionHandler.onAdElementClick = { clickElement ->
            when (clickElement) {
                is AdnClickElement.Privacy -> handlePrivacyClick(null)
                else -> handleElementClick(clickElement)
            }
        }

        // Mute and media player release only apply to video media
        if (mediaController is NativeVideoRenderer) {
            // The smart cast holds because mediaController is a val checked just above.
            interactionHandler.onMuteToggle = { muted -> mediaController.setMuted(muted) }
            interactionHandler.onReleaseMediaPlayer = {
                val videoController = mediaController as? NativeVideoRenderer
                videoController?.player?.release()
                videoController?.player = null
            }
        }

        // Reports the ready-for-interaction event at most once, even if bind is called several
        // times.
        if (!subscribed) {
            subscribed = true
            diagnosticReporter.loadAd(viewabilityListener) {}
        }
    }

    /** A click on the main media ([MainMediaContent]). */
    fun onElementClicked(clickElement: AdnClickElement) = handleElementClick(clickElement)

    private fun recordElementEvent(clickElement: AdnClickElement) {
        // The shared click reporter keeps only the most recently clicked element's key.
        clickEventReporter.extras["element_id"] = clickElement.key
    }

    private fun handlePrivacyClick(view: View?) {
        // The clicked view is ignored, and the same address always opens in a custom tab.
        externalLinkNavigator.openUrlInCustomTab("https://privacy.sdk-vendor.example/privacy")
    }

    private fun handleElementClick(clickElement: AdnClickElement) {
        val link = ad.link
        adTracker.trigger(
            link,
            ClickData(
                null,
                null,
                false,
                clickElement,
                null,
                link.shouldOpenInAppBrowser.not(),
                null,
            )
        )
        // Runs in scope because emit suspends.
        scope.launch { clickEventFlow.emit(ClickStatus.Click) }

        diagnosticReporter.loadAd(clickEventReporter) { recordElementEvent(clickElement) }

        // Routing order: no launcher opens a custom tab, then the launcher's own deeplinks, then
        // other deeplinks in an external app, then the in-app browser when the link asks for it,
        // and finally a custom tab. The request is saved to the registry before the launcher opens
        // it.
        link.url?.let { url ->
            val parsed = UrlUtils.parseUrl(url)
            val launcher = inAppBrowserLauncher

            if (launcher == null) {
                externalLinkNavigator.openUrlInCustomTab(url)
            } else if (launcher.isInternalDeeplink(url)) {
                launcher.openInternalDeeplink(url)
            } else if (parsed.isDeeplink) {
                externalLinkNavigator.openUrl(url)
            } else if (link.shouldOpenInAppBrowser) {
                val request = WebViewEventHandler(
                    url = url,
                    browserWebView = AdWebView(activity),
                    browserTracker = TrackingSession(clickCount, link.postClickTrackers, adTracker),
                    externalLinkNavigator = externalLinkNavigator
                )
                AdnInAppBrowserRegistry.save(request)
                launcher.open(request)
            } else {
                externalLinkNavigator.openUrlInCustomTab(url)
            }

            clickCount++
        }
        // Runs on every element click, even when the link has no URL.
        mediaController?.onCleared()
    }
}
