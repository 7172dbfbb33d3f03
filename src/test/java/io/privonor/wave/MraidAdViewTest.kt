package io.privonor.wave

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import archery.clash.tournament.start.WaveAdsExample
import io.privonor.wave.WaveProcess.application
import io.privonor.wave.WaveProcess.waitFor
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.standin.WaveConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class MraidAdViewTest {
    private lateinit var server: WaveConfigServer
    /**
     * The listener can be called off the test's thread, so the list must tolerate a write while
     * the test reads it.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val listener = object : MraidAdView.MraidListener {
        override fun onOpenUrl(url: String?) {
            events += "open $url"
        }

        override fun onWebViewReady(webView: WebView) {
            events += "ready"
        }

        override fun onFailed(error: MraidAdView.LoadException) {
            events += "failed: ${error.cause?.message}"
        }

        override fun getTouchListener(): View.OnTouchListener? = null

        override fun close() {
            events += "close"
        }
    }

    @Before
    fun setUp() {
        server = WaveConfigServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The view attached in a container; its WebView once it holds the page. */
    private fun attach(content: String, timeoutMillis: Long): WebView {
        // timeoutMillis bounds how long the page may take to finish loading before onFailed is
        // called.
        val view = MraidAdView(application, PrivonorFileDownloader(), "ad-1", FullscreenAd.AdType.INTERSTITIAL, content, emptyList(), timeoutMillis)
        val container = FrameLayout(application)
        view.attach(container, DeviceSize(1080, 1920), listener)
        // The WebView is added to the container asynchronously, so wait until it is there before
        // reading it.
        waitFor { container.childCount > 0 }
        return container.getChildAt(0) as WebView
    }

    @Test
    fun aPageByUrlGetsItsMraidJsFromTheAssetsItsCommandsReachTheListenerAndAPageByHtmlPastItsTimeoutFails() {
        val webView = attach(server.url() + "/creative/interstitial.html", 5_000)
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        // A creative given by URL is still loaded as data, under this fixed base URL, holding the
        // fetched page's HTML.
        assertEquals("https://mraid.example", page.baseUrl)
        assertTrue(page.data.contains("Archery Clash: Bows"))
        val client = shadowOf(webView).webViewClient
        assertTrue(WaveAdsExample.mraidJs(webView)!!.contains("window.mraidbridge"))

        // "ready" comes from the page finishing, so the commands below are only sent after it
        // arrives.
        client.onPageFinished(webView, page.baseUrl)
        waitFor { events.isNotEmpty() }
        @Suppress("DEPRECATION")
        client.shouldOverrideUrlLoading(webView, "mraid://open?url=https%3A%2F%2Fexample.org%2Fbows")
        @Suppress("DEPRECATION")
        client.shouldOverrideUrlLoading(webView, "mraid://close")
        assertEquals(listOf("ready", "open https://example.org/bows", "close"), events)

        // a page given as HTML gets the script tag; it never finishes loading
        events.clear()
        // The timeout is 500 ms; playing 600 ms runs past it with the page never finished, so the
        // failure is the only event.
        val html = attach("<html><head><title>ad</title></head><body>Bows</body></html>", 500)
        assertTrue(shadowOf(html).lastLoadDataWithBaseURL.data.contains("<head><script id=\"privonor-mraid-js\" src=\"mraid.js\"></script>"))
        WaveAdsExample.play(600)
        assertEquals(listOf("failed: Timeout while in OnScreen state"), events)
    }

    @Test
    fun aViewShownAndDestroyedBeforeItsTimeoutReportsNoFailure() {
        val view = MraidAdView(application, PrivonorFileDownloader(), "ad-1", FullscreenAd.AdType.INTERSTITIAL, "<html><body>Bows</body></html>", emptyList(), 500)
        val container = FrameLayout(application)
        view.attach(container, DeviceSize(1080, 1920), listener)
        waitFor { container.childCount > 0 }
        val webView = container.getChildAt(0) as WebView
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://mraid.example")
        waitFor { events.isNotEmpty() }

        // Destroying the view before its timeout means running past the 500 ms adds no event after
        // "ready".
        view.destroy()
        WaveAdsExample.play(600)
        assertEquals(listOf("ready"), events)
    }
}
