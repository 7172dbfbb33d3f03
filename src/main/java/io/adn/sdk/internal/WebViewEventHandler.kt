/*
 * Adapts an ad web view to the public in-app browser interface and turns its browser events into
 * listener callbacks, external link opens and tracking events. Construction registers this object
 * as the web view's event listener, and navigation calls pass straight to the web view. The
 * tracking session's sent flag holds back page-change tracking until the first page finishes. The
 * URL it last recorded is reported again when the browser is released.
 */
package io.adn.sdk.internal

import android.view.View
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowser
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserListener
import java.util.UUID

internal class WebViewEventHandler(
    override val url: String,
    private val browserWebView: AdWebView,
    private val browserTracker: TrackingSession,
    private val externalLinkNavigator: ActivityLinkOpener,
) : AdnInAppBrowser, BrowserEventListener {

    private var listener: AdnInAppBrowserListener? = null
    override val uuid: String = UUID.randomUUID().toString()

    init {
        browserWebView.setEventListener(this)
    }

    override fun getView(): View = browserWebView

    override fun load() {
        browserWebView.loadUrl(url)
    }

    override fun setListener(listener: AdnInAppBrowserListener) {
        this.listener = listener
    }

    override fun goBack() {
        browserWebView.goBack()
    }

    override fun goForward() {
        browserWebView.goForward()
    }

    override fun reload() {
        browserWebView.reload()
    }

    override fun canGoBack(): Boolean = browserWebView.canGoBack()

    override fun canGoForward(): Boolean = browserWebView.canGoForward()

    /**
     * Clears the listener before destroying the web view, so later events reach no listener; the
     * close event reports the last URL recorded by load-start or page-change events.
     */
    override fun release() {
        listener = null
        browserTracker.sendTrackingEvent(
            browserTracker.lastEvent, "browser_closed"
        )
        browserWebView.destroy()
    }

    override fun onBrowserEvent(event: BrowserEvent) {
        when (event) {
            is DeepLinkRequested -> {
                externalLinkNavigator.openUrl(event.url)
            }

            is PageStartedEvent -> {
                listener?.onPageStarted(event.url)
            }

            is PageFinishedEvent -> {
                listener?.onPageFinished(event.url)
                // Only the first finished page sends browser_loaded; setting the flag also enables
                // page_changed tracking below.
                if (!browserTracker.sent) {
                    browserTracker.sent = true
                    browserTracker.sendTrackingEvent(
                        event.url, "browser_loaded"
                    )
                }
            }

            is ReceivedErrorEvent -> {
                listener?.onPageError(event.url, event.error)
                browserTracker.sendTrackingEvent(
                    event.url, "page_view_load_error"
                )
            }

            is LoadInitiated -> {
                browserTracker.run {
                    sendTrackingEvent(
                        event.url, "browser_started"
                    )
                    lastEvent = event.url
                }
            }

            is UrlChangedEvent -> {
                // URL changes before the first page finishes are ignored, neither counted nor
                // tracked.
                if (browserTracker.sent) {
                    browserTracker.run {
                        eventCount++
                        sendTrackingEvent(
                            event.url, "page_changed"
                        )
                        lastEvent = event.url
                    }
                }
            }
        }
    }
}
