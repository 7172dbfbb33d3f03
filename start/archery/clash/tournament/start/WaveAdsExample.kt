package archery.clash.tournament.start

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import archery.clash.tournament.start.UnityHostExample.call
import archery.clash.tournament.start.UnityHostExample.callback
import archery.clash.tournament.start.UnityHostExample.waitFor
import io.privonor.wave.MediationCore
import io.privonor.wave.PrivonorException
import io.privonor.wave.dsp.ads.PrivonorAds
import io.privonor.wave.dsp.ads.PrivonorAdsAdDisplayFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAd
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAdListener
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAdLoadListener
import io.privonor.wave.dsp.ads.PrivonorAdsReward
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAd
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdListener
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdLoadListener
import io.privonor.wave.dsp.domain.fullscreen.show.ui.FullscreenAdActivity
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.standin.WaveConfigServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The wave SDK's ads, played from the game's C# calls (PrivonorWave) and from a mediation's (PrivonorAds, with its
 * server's bid played through the stand-in), each call and callback printed with the stand-in's requests. The device's,
 * the page's and the user's parts are played where Robolectric has none, each printed under who acts: Android starting
 * the fullscreen activity, the WebView finishing the ads' pages and their pages calling mraid.open and mraid.close, the
 * media player playing a 4 s video, the clock running, the user's taps.
 */
object WaveAdsExample {
    @JvmStatic
    fun run(activity: Activity, server: WaveConfigServer) {
        // Every media player then reports a 4000 ms video that prepares without delay, so the
        // clock runs below pass its end: 1500 + 3000 = 4500 ms for the game's rewarded ad, 4500 ms
        // for the mediation's.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        interstitial(activity, server)
        rewarded(activity, server)
        banner(activity, server)
        privonorAds(server)
    }

    /** Prints the callbacks of the game's listeners, and keeps their names. */
    class Listener : PrivonorAdListener, PrivonorRewardedAdShowListener, PrivonorBannerAdListener {
        /**
         * Copy-on-write lets waitFor read the list while callbacks append to it, without a lock.
         */
        val calls = CopyOnWriteArrayList<String>()

        private fun told(what: String) {
            // Keeps only the callback's name, e.g. "onAdLoaded(menu_interstitial)" becomes
            // "onAdLoaded", so the waits look names up with `in`.
            calls += what.substringBefore('(')
            callback(what)
        }

        override fun onAdLoaded(placementId: String) = told("onAdLoaded($placementId)")

        override fun onAdLoadFailed(placementId: String, exception: PrivonorException) = told("onAdLoadFailed($placementId, ${exception.message})")

        override fun onAdShown(placementId: String) = told("onAdShown($placementId)")

        override fun onAdClicked(placementId: String) = told("onAdClicked($placementId)")

        override fun onAdClosed(placementId: String) = told("onAdClosed($placementId)")

        override fun onError(exception: PrivonorException) = told("onError(${exception.message})")

        override fun onUserRewarded(placementId: String) = told("onUserRewarded($placementId)")
    }

    fun interstitial(activity: Activity, server: WaveConfigServer) {
        val listener = Listener()
        // Nothing is loaded yet, so the first callback is the show's answer, whichever it is; any
        // callback ends the wait below.
        call("PrivonorWave.showInterstitialAd(\"menu_interstitial\") (nothing loaded)")
        PrivonorWave.showInterstitialAd(activity, "menu_interstitial", listener)
        waitFor { listener.calls.isNotEmpty() }
        call("PrivonorWave.loadInterstitialAd(\"no_fill_interstitial\")")
        PrivonorWave.loadInterstitialAd("no_fill_interstitial", listener)
        // Waits by name because calls already holds the earlier callback.
        waitFor { "onAdLoadFailed" in listener.calls }

        call("PrivonorWave.loadInterstitialAd(\"menu_interstitial\")")
        PrivonorWave.loadInterstitialAd("menu_interstitial", listener)
        waitFor { "onAdLoaded" in listener.calls }
        call("PrivonorWave.isInterstitialAdAvailable(\"menu_interstitial\")")
        callback("${PrivonorWave.isInterstitialAdAvailable("menu_interstitial")}")
        call("PrivonorWave.showInterstitialAd(\"menu_interstitial\")")
        PrivonorWave.showInterstitialAd(activity, "menu_interstitial", listener)
        val ad = adActivity(activity)
        waitFor { webViews(ad.window.decorView).isNotEmpty() }
        page("asks for mraid.js")
        page("  <- answered from the assets: " + mraidJs(webViews(ad.window.decorView).first())?.lineSequence()?.first())
        pagesFinish(ad)
        waitFor { "onAdShown" in listener.calls }
        play(2000)
        Screens.save(ad, "wave_interstitial")
        page("calls mraid.open")
        // The landing URL is percent-encoded as one query value, so its own "?ad=interstitial"
        // stays inside the url parameter.
        pageCalls(ad, "mraid://open?url=" + URLEncoder.encode(server.url() + "/landing?ad=interstitial", "UTF-8"))
        // Reading the intent removes it, so the next read sees only later starts.
        device("Android starts " + shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // With the 2000 ms before, 5500 ms of clock have run since the ad showed.
        play(3500)
        println("[wave] dismiss button shown: ${dismissButton(ad).visibility == View.VISIBLE}")
        user("taps close")
        tapDismiss(ad)
        waitFor { "onAdClosed" in listener.calls }
        println("[wave] ad activity finishing: ${ad.isFinishing}")
        waitFor { server.requests("/billing/notify").isNotEmpty() }
        call("PrivonorWave.isInterstitialAdAvailable(\"menu_interstitial\")")
        callback("${PrivonorWave.isInterstitialAdAvailable("menu_interstitial")}")
    }

    fun rewarded(activity: Activity, server: WaveConfigServer) {
        val listener = Listener()
        call("PrivonorWave.loadRewardedAd(\"level_rewarded\")")
        PrivonorWave.loadRewardedAd("level_rewarded", listener)
        // Waits for either answer, so a failed load does not hang the run.
        waitFor { "onAdLoaded" in listener.calls || "onAdLoadFailed" in listener.calls }
        // list() gives null when the directory does not exist, and that null is printed.
        println("[wave] video cache: " + activity.filesDir.resolve("privonor/videos").list()?.toList())
        call("PrivonorWave.isRewardedAdAvailable / showRewardedAd(\"level_rewarded\")")
        callback("${PrivonorWave.isRewardedAdAvailable("level_rewarded")}")
        PrivonorWave.showRewardedAd(activity, "level_rewarded", listener)
        val ad = adActivity(activity)
        device("the video plays")
        play(1500)
        waitFor { ad.findViewById<View>(io.privonor.wave.R.id.bannerIcon)?.visibility == View.VISIBLE }
        Screens.save(ad, "wave_rewarded")
        play(3000)
        Screens.save(ad, "wave_rewarded_end")
        user("taps close")
        tapDismiss(ad)
        // Waits for the request as well as the callback, since it can arrive after onAdClosed.
        waitFor { "onAdClosed" in listener.calls && server.requests("/track/closeLinear").isNotEmpty() }
        // "/track/start?x=1" prints as "start".
        println("[wave] trackers fired: " + server.requests("/track/").map { it.substringBefore('?').removePrefix("/track/") })
    }

    fun banner(activity: Activity, server: WaveConfigServer) {
        val listener = Listener()
        call("PrivonorWave.loadBannerAd(\"menu_banner\", PrivonorBannerConfig())")
        PrivonorWave.loadBannerAd(activity, "menu_banner", PrivonorBannerConfig(), listener)
        bannerLoads(listener, 1)
        call("PrivonorWave.showBannerAd(\"menu_banner\")")
        PrivonorWave.showBannerAd("menu_banner")
        waitFor { "onAdShown" in listener.calls }
        Screens.save(activity, "wave_banner")
        page("the banner's page calls mraid.open")
        // Only menu_banner was loaded here, so the last of the core's banners is its banner.
        val banner = MediationCore.instance.banners.values.last()
        pageCalls(banner.container, "mraid://open?url=" + URLEncoder.encode(server.url() + "/landing?ad=banner", "UTF-8"))
        device("Android starts " + shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        call("PrivonorWave.hideBannerAd(\"menu_banner\")")
        PrivonorWave.hideBannerAd("menu_banner")
        idle()
        println("[wave] banner shown: ${banner.container.isShown}")
        call("PrivonorWave.showBannerAd / startBannerAutoRefresh(\"menu_banner\")")
        PrivonorWave.showBannerAd("menu_banner")
        PrivonorWave.startBannerAutoRefresh("menu_banner")
        idle()
        device("30 s pass")
        play(30_000)
        bannerLoads(listener, 2)
        call("PrivonorWave.stopBannerAutoRefresh(\"menu_banner\")")
        PrivonorWave.stopBannerAutoRefresh("menu_banner")
        device("30 s pass")
        play(30_000)
        // Counts every auction request for menu_banner; the 30 s after stopping should add none.
        println("[wave] auctions for menu_banner: ${server.received.count { it.toString().contains("placement_id=menu_banner") }}")
        call("PrivonorWave.destroyBannerAd(\"menu_banner\")")
        PrivonorWave.destroyBannerAd("menu_banner")
        idle()
        println("[wave] banners left: ${MediationCore.instance.banners.size}")
    }

    /** The banner's page finishes: its nth load answers. */
    fun bannerLoads(listener: Listener, count: Int) {
        waitFor {
            // Each poll finishes the pages of every banner, including a WebView made by a refresh;
            // WebViews already finished are skipped, so repeating this is harmless.
            MediationCore.instance.banners.values.forEach { pagesFinish(it.container) }
            // Counts every load answer the listener ever got, so count is a running total: 1 for
            // the first load, 2 once a refresh has answered.
            listener.calls.count { it == "onAdLoaded" || it == "onAdLoadFailed" } >= count
        }
    }

    /** A mediation's calls into PrivonorAds, its server bidding with the bid token through the stand-in. */
    fun privonorAds(server: WaveConfigServer) {
        // A one-slot holder the token callback writes and waitFor polls.
        val token = arrayOfNulls<String>(1)
        mediation("PrivonorAds.getVersion / initialize")
        told(PrivonorAds.getVersion())
        PrivonorAds.initialize(RuntimeEnvironment.getApplication(), "archery-clash-wave-hash") { told("onInitializationFinished") }
        mediation("PrivonorAds.setCOPPA(false) / getBidToken")
        PrivonorAds.setCOPPA(false)
        PrivonorAds.getBidToken { told("onTokenReady($it)"); token[0] = it }
        waitFor { token[0] != null }

        val loaded = CopyOnWriteArrayList<Any>()
        val interstitialListener = object : PrivonorAdsInterstitialAdLoadListener {
            override fun onAdLoaded(ad: PrivonorAdsInterstitialAd) {
                told("onAdLoaded(interstitial ${ad.placementId})")
                loaded += ad
            }

            override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) {
                told("onAdLoadFailed($exception)")
                loaded += exception
            }
        }
        val adToken = bid(server, "pa_interstitial", "interstitial", token[0]!!)
        mediation("PrivonorAds.loadInterstitialAdFromToken(<ad token>, \"pa_interstitial\")")
        PrivonorAds.loadInterstitialAdFromToken(adToken, "pa_interstitial", interstitialListener)
        waitFor { loaded.isNotEmpty() }
        // The cast throws ClassCastException if the load failed, since the list then holds the
        // exception.
        val ad = loaded[0] as PrivonorAdsInterstitialAd
        val shown = CopyOnWriteArrayList<String>()
        ad.listener = object : PrivonorAdsInterstitialAdListener {
            override fun onAdShown() = told("onAdShown").also { shown += "shown" }

            override fun onAdClicked() = told("onAdClicked")

            override fun onAdClosed() = told("onAdClosed").also { shown += "closed" }

            override fun onAdShowFailed(exception: PrivonorAdsAdDisplayFailureException) = told("onAdShowFailed($exception)").also { shown += "failed" }
        }
        mediation("ad.isAvailable / ad.show()")
        told("${ad.isAvailable()}")
        ad.show()
        val activity = adActivity(null)
        pagesFinish(activity)
        waitFor { "shown" in shown }
        Screens.save(activity, "wave_privonor_ads_interstitial")
        page("calls mraid.close")
        pageCalls(activity, "mraid://close")
        waitFor { "closed" in shown }
        mediation("ad.show() again")
        // The same ad shown a second time, after closing, is expected to fail.
        ad.show()
        waitFor { "failed" in shown }

        mediation("PrivonorAds.loadRewardedAdFromToken(<ad token>, \"pa_rewarded\")")
        val rewarded = CopyOnWriteArrayList<Any>()
        val rewardedListener = object : PrivonorAdsRewardedAdLoadListener {
            override fun onAdLoaded(ad: PrivonorAdsRewardedAd) {
                told("onAdLoaded(rewarded ${ad.placementId})")
                rewarded += ad
            }

            override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) {
                told("onAdLoadFailed($exception)")
                rewarded += exception
            }
        }
        PrivonorAds.loadRewardedAdFromToken(bid(server, "pa_rewarded", "rewarded", token[0]!!), "pa_rewarded", rewardedListener)
        waitFor { rewarded.isNotEmpty() }
        // The cast throws ClassCastException if the load failed, since the list then holds the
        // exception.
        val rewardedAd = rewarded[0] as PrivonorAdsRewardedAd
        rewardedAd.listener = object : PrivonorAdsRewardedAdListener {
            override fun onAdShown() = told("onAdShown")

            override fun onAdClicked() = told("onAdClicked")

            override fun onAdClosed() = told("onAdClosed").also { shown += "rewarded closed" }

            override fun onAdShowFailed(exception: PrivonorAdsAdDisplayFailureException) = told("onAdShowFailed($exception)")

            override fun onUserRewarded(reward: PrivonorAdsReward) = told("onUserRewarded($reward)")
        }
        mediation("rewarded ad.show()")
        rewardedAd.show()
        val rewardedActivity = adActivity(null)
        device("the video plays")
        play(4500)
        user("taps close")
        tapDismiss(rewardedActivity)
        waitFor { "rewarded closed" in shown }

        mediation("loads that fail: a token for another placement, an interstitial's token for a rewarded ad, an expired ad")
        // The token was bid for pa_interstitial but is loaded for other_placement.
        PrivonorAds.loadInterstitialAdFromToken(bid(server, "pa_interstitial", "interstitial", token[0]!!), "other_placement", interstitialListener)
        // The token was bid with the interstitial format but is loaded as a rewarded ad.
        PrivonorAds.loadRewardedAdFromToken(bid(server, "pa_rewarded", "interstitial", token[0]!!), "pa_rewarded", rewardedListener)
        // Each list already holds one answer, so 2 means these two loads answered.
        waitFor { loaded.size == 2 && rewarded.size == 2 }
        // With a 1 ms lifetime the ad loaded next has expired by the time it is shown; the 5 ms
        // sleep makes sure of it.
        server.adTtlMs = 1
        PrivonorAds.loadInterstitialAdFromToken(bid(server, "pa_interstitial", "interstitial", token[0]!!), "pa_interstitial", interstitialListener)
        waitFor { loaded.size == 3 }
        // Restored to one hour (3 600 000 ms) before the sleep; the ad already loaded keeps its 1
        // ms lifetime.
        server.adTtlMs = 3_600_000L
        Thread.sleep(5)
        (loaded[2] as PrivonorAdsInterstitialAd).apply { listener = ad.listener }.show()
        waitFor { shown.count { it == "failed" } == 2 }
    }

    /** The mediation's server bids for its placement with the bid token, and gets the ad's token. */
    private fun bid(server: WaveConfigServer, placement: String, format: String, bidToken: String): String {
        println("[mediation server] bids for $placement with the bid token")
        // The query values go in unencoded, and the bid runs as a blocking request on the calling
        // thread.
        return URL("${server.url()}/s2s/bid?placement=$placement&format=$format&bid_token=$bidToken").readText()
    }

    /** Android starts the ad's activity that the SDK asked for (from the activity, or from the application). */
    fun adActivity(from: Activity?): FullscreenAdActivity {
        var intent: android.content.Intent? = null
        waitFor {
            // nextStartedActivity removes the intent it returns and gives null until one was
            // started, so the wait polls until the SDK asks.
            intent = (if (from != null) shadowOf(from).nextStartedActivity else shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            intent != null
        }
        device("Android starts $intent")
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(FullscreenAdActivity::class.java, intent).setup().get()
    }

    /**
     * Weak keys let a WebView the SDK drops leave the set; the set records which WebViews were
     * already told their page finished.
     */
    private val finished = java.util.Collections.newSetFromMap(java.util.WeakHashMap<WebView, Boolean>())

    /** The WebViews under the view, once their page was given to them, finish loading it (once each). */
    fun pagesFinish(root: Any) {
        val view = if (root is Activity) root.window.decorView else root as View
        // Waits until some WebView under root has a page from loadDataWithBaseURL; WebViews
        // without one are skipped.
        waitFor { webViews(view).any { shadowOf(it).lastLoadDataWithBaseURL != null } }
        for (webView in webViews(view)) {
            val page = shadowOf(webView).lastLoadDataWithBaseURL ?: continue
            // add returns false for a WebView already in the set, so onPageFinished reaches each
            // WebView once, however often this runs.
            if (finished.add(webView)) shadowOf(webView).webViewClient.onPageFinished(webView, page.baseUrl)
        }
        // Runs the main-looper work that onPageFinished posted.
        ShadowLooper.idleMainLooper()
    }

    /** The page's mraid.js sends the command URL. */
    fun pageCalls(root: Any, url: String) {
        val view = if (root is Activity) root.window.decorView else root as View
        // Commands go to the first WebView under root only.
        val webView = webViews(view).first()
        @Suppress("DEPRECATION")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
        ShadowLooper.idleMainLooper()
    }

    /** The page's request for its mraid.js (relative to the page's base URL): the script that the WebView gets. */
    fun mraidJs(webView: WebView): String? {
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://mraid.example/mraid.js")

            override fun isForMainFrame() = false

            override fun isRedirect() = false

            override fun hasGesture() = false

            override fun getMethod() = "GET"

            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        // Null when the client returns no response or the response has no data.
        return shadowOf(webView).webViewClient.shouldInterceptRequest(webView, request)?.data?.reader()?.readText()
    }

    fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The button is closeIcon's parent; the !! throws if the layout has no closeIcon.
     */
    fun dismissButton(activity: FullscreenAdActivity): View =
        activity.findViewById<View>(io.privonor.wave.R.id.closeIcon)!!.parent as View

    /** The user taps the dismiss button's icon that shows. */
    fun tapDismiss(activity: FullscreenAdActivity) {
        // Taps whichever icon shows first; !! throws if an id is absent, first() throws if neither
        // shows.
        listOf(io.privonor.wave.R.id.closeIcon, io.privonor.wave.R.id.rewardCloseIcon)
            .map { activity.findViewById<View>(it)!! }.first { it.isShown }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The main looper's clock runs for ms, in steps of 100 ms. */
    fun play(ms: Long) {
        // Only whole 100 ms steps run: 4550 gives 45 steps, or 4500 ms, and anything under 100
        // runs nothing.
        repeat((ms / 100).toInt()) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
    }

    private fun idle() {
        // The condition never holds, so the wait always lasts its full 300 limit.
        waitFor({ false }, 300)
    }

    private fun mediation(what: String) = println("[mediation] $what")

    /** A callback to the mediation's listeners. */
    private fun told(what: String) = println("[mediation]   <- $what")

    private fun page(what: String) = println("[page] $what")

    private fun user(what: String) = println("[user] $what")

    private fun device(what: String) = println("[device] $what")
}
