package io.privonor.wave.dsp.domain.fullscreen.show.ui

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import io.privonor.wave.DeviceSize
import io.privonor.wave.FileStore
import io.privonor.wave.FullscreenBridge
import io.privonor.wave.HttpRequests
import io.privonor.wave.MraidAdView
import io.privonor.wave.PrivonorFileDownloader
import io.privonor.wave.dsp.ads.PrivonorAdsAdDisplayFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdListener
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.UIOptions
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget.CountDownView
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget.DismissButtonView
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget.FoldableBannerView
import io.privonor.wave.dsp.domain.fullscreen.vast.VastEvent
import io.privonor.wave.hide
import io.privonor.wave.openClickThrough
import io.privonor.wave.show
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.utils.view.AspectRatioFrameLayout
import io.privonor.wave.utils.media.JPlayer
import java.io.File

/**
 * The Privonor DSP's fullscreen ad host, which FullscreenBridge starts: the ad's MRAID page or VAST video with
 * its countdown and dismiss button as its UIOptions set them, and the video's pop-up. It tells the show's
 * listener the impression (the page ready, the video started), the clicks, the reward (at the video's end, or
 * at the page's countdown's end) and the close; the video's VAST trackers fire as it plays.
 */
class FullscreenAdActivity : Activity() {
    private var showing: FullscreenBridge.Showing? = null
    private lateinit var content: FrameLayout
    private lateinit var countDown: CountDownView
    private lateinit var dismissButton: DismissButtonView
    private var popUp: FoldableBannerView? = null
    private var player: JPlayer? = null
    private lateinit var skipButton: UIOptions.SkipButton
    private var rewarded = false
    private var startedAt = -1L
    private var durationMs = 0
    private var rewardGranted = false
    private var dismissShown = false
    private var completed = false
    private var ended = false
    private val firedEvents = mutableSetOf<VastEvent>()
    /**
     * Runs every TICK_MS on content's handler from started() on; ended stops the reposting.
     */
    private val ticker = object : Runnable {
        override fun run() {
            if (ended) return
            tick()
            content.postDelayed(this, TICK_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No extra gives an empty id; with no showing the activity closes without telling any
        // listener.
        val showing = FullscreenBridge.instance.showing(intent.getStringExtra(EXTRA_AD_ID).orEmpty())
        if (showing == null) {
            finish()
            return
        }
        this.showing = showing
        val ad = showing.ad
        rewarded = ad.type == FullscreenAd.AdType.REWARDED
        // Default: a CLOSE button at the ad's end (no timeout) with a circle countdown shown.
        skipButton = ad.uiOptions.skipButton ?: DEFAULT_SKIP_BUTTON

        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        content = FrameLayout(this)
        root.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val margin = dp(16)
        countDown = CountDownView(this).apply { hide() }
        root.addView(countDown, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START)
            .apply { setMargins(margin, margin, margin, margin) })
        dismissButton = DismissButtonView(this).apply {
            hide()
            setOnClickListener { dismiss() }
        }
        root.addView(dismissButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END)
            .apply { setMargins(margin, margin, margin, margin) })
        setContentView(root)

        when (val creative = ad.creative) {
            is FullscreenAd.Creative.Mraid -> showPage(creative.view)
            is FullscreenAd.Creative.Video -> showVideo(creative, root)
        }
    }

    private fun showPage(view: MraidAdView) {
        val metrics = resources.displayMetrics
        view.attach(content, DeviceSize(metrics.widthPixels, metrics.heightPixels), object : MraidAdView.MraidListener {
            override fun onOpenUrl(url: String?) = click(url)

            override fun onWebViewReady(webView: WebView) {
                // Only the first ready call starts the show. A page has no length of its own: the
                // skip timeout, or 5 s, gives 5000 ms, and that is also a rewarded page's reward
                // time.
                if (startedAt < 0) started((skipButton.timeoutSeconds ?: DEFAULT_PAGE_SECONDS) * 1000)
            }

            override fun onFailed(error: MraidAdView.LoadException) = failed(error)

            override fun getTouchListener(): View.OnTouchListener? = null

            override fun close() = dismiss()
        })
    }

    private fun showVideo(creative: FullscreenAd.Creative.Video, root: FrameLayout) {
        val frame = AspectRatioFrameLayout(this, null)
        val surface = SurfaceView(this)
        frame.addView(surface, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        content.addView(frame, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        content.setOnClickListener {
            HttpRequests.track(creative.vast.videoClicks.clickTrackings)
            click(creative.vast.videoClicks.clickThrough)
        }
        val player = JPlayer(object : JPlayer.Listener {
            override fun onStarted(durationMs: Int, videoWidth: Int, videoHeight: Int) {
                // Example: 1920x1080 gives a 1.78 frame.
                if (videoWidth > 0 && videoHeight > 0) frame.setAspectRatio(videoWidth / videoHeight.toFloat())
                track(VastEvent.CREATIVE_VIEW)
                track(VastEvent.START)
                HttpRequests.track(creative.vast.impressions)
                started(durationMs)
            }

            override fun onCompleted() {
                completed = true
                // Ticked first, with completed set, so the countdown hides and a quartile still
                // due is tracked ahead of COMPLETE.
                tick()
                track(VastEvent.COMPLETE)
                if (rewarded) grantReward()
                showDismissButton()
            }

            override fun onError(what: Int) = failed(IllegalStateException("The video can't be played ($what)"))
        })
        this.player = player
        surface.holder.addCallback(object : SurfaceHolder.Callback {
            // The surface may come and go at any time; the player gets it when created and loses
            // it when destroyed.
            override fun surfaceCreated(holder: SurfaceHolder) = player.setSurface(holder.surface)

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) = player.setSurface(null)
        })
        showing?.ad?.uiOptions?.popUp?.let { options ->
            popUp = FoldableBannerView(this).apply {
                // Hidden until tick reaches the pop-up's timeout.
                hide()
                options.title?.let { setTitle(it) }
                setRating(options.rating.orEmpty())
                setInstallClickListener {
                    HttpRequests.track(creative.vast.videoClicks.clickTrackings)
                    click(creative.vast.videoClicks.clickThrough)
                }
            }
            root.addView(popUp, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
                .apply { setMargins(dp(16), dp(64), dp(16), 0) })
            options.icon?.let { loadIcon(it) }
        }
        player.play(creative.source)
    }

    /** The ad is on screen: its impression, and its countdown starts. */
    private fun started(durationMs: Int) {
        this.durationMs = durationMs
        // Uptime, not wall-clock time, so clock changes don't move a page's countdown; a video
        // counts by the player's position instead.
        startedAt = SystemClock.uptimeMillis()
        skipButton.countdown?.takeIf { !it.hide }?.let {
            countDown.setCountDownType(CountDownView.CountDownType.fromUiType(it.type, rewarded))
            countDown.show()
        }
        showing?.listener?.onAdShown()
        ticker.run()
    }

    private fun tick() {
        if (startedAt < 0) return
        val elapsed = player?.positionMs ?: (SystemClock.uptimeMillis() - startedAt).toInt()
        // Seconds to ms (5 gives 5000); without a timeout the dismiss button waits for the ad's
        // end.
        val skipAt = skipButton.timeoutSeconds?.times(1000) ?: durationMs
        // A rewarded ad counts to its full length until the reward, then to the skip time; a 30 s
        // video with a 5 s skip counts to 30000 first.
        val target = if (rewarded && !rewardGranted) durationMs else skipAt
        if (elapsed < target && !completed) countDown.updateProgress(elapsed, target) else countDown.hide()
        if (player != null && durationMs > 0) {
            // Quartiles of a 30000 ms video: 7500, 15000, 22500; track sends each once.
            if (elapsed >= durationMs / 4) track(VastEvent.FIRST_QUARTILE)
            if (elapsed >= durationMs / 2) track(VastEvent.MID_POINT)
            if (elapsed >= durationMs * 3 / 4) track(VastEvent.THIRD_QUARTILE)
        }
        // A page's reward: durationMs here is the skip timeout or the 5 s default.
        if (player == null && rewarded && elapsed >= durationMs) grantReward()
        // Shown at skipAt even on a rewarded ad whose reward is still due.
        if (elapsed >= skipAt || completed) showDismissButton()
        popUp?.let { view ->
            val options = showing?.ad?.uiOptions?.popUp ?: return@let
            if (elapsed >= options.timeoutSeconds * 1000 && view.visibility != View.VISIBLE) {
                view.show()
                view.expand()
            }
            // Folds at timeout plus minimize time: 3 + 5 gives 8000 ms.
            options.minimizeTimeoutSeconds?.let { if (elapsed >= (options.timeoutSeconds + it) * 1000) view.collapse() }
        }
    }

    private fun grantReward() {
        if (rewardGranted) return
        rewardGranted = true
        // rewardGranted stays true even where no ad is left to report.
        val ad = showing?.ad ?: return
        (showing?.listener as? PrivonorAdsRewardedAdListener)?.onUserRewarded(ad.reward ?: DEFAULT_REWARD)
        // A button already shown switches to its reward-granted type.
        if (dismissShown) dismissButton.setButtonType(DismissButtonView.DismissButtonType.fromUiType(skipButton.type, rewardGranted))
    }

    private fun showDismissButton() {
        if (dismissShown) return
        dismissShown = true
        dismissButton.setButtonType(DismissButtonView.DismissButtonType.fromUiType(skipButton.type, rewardGranted))
        dismissButton.show()
    }

    private fun dismiss() {
        if (ended) return
        if (player != null) {
            // SKIP only when closed before the video's end; a video always gets CLOSE_LINEAR.
            if (!completed) track(VastEvent.SKIP)
            track(VastEvent.CLOSE_LINEAR)
        }
        // end() first: ended blocks a second close or a failure report for this show.
        end()
        showing?.listener?.onAdClosed()
    }

    private fun click(url: String?) {
        showing?.listener?.onAdClicked()
        openClickThrough(this, url)
    }

    private fun failed(error: Exception) {
        if (ended) return
        end()
        showing?.listener?.onAdShowFailed(PrivonorAdsAdDisplayFailureException.ShowError(error))
    }

    private fun end() {
        ended = true
        player?.release()
        intent.getStringExtra(EXTRA_AD_ID)?.let { FullscreenBridge.instance.finished(it) }
        finish()
    }

    private fun track(event: VastEvent) {
        val creative = showing?.ad?.creative as? FullscreenAd.Creative.Video ?: return
        // Each VastEvent fires once per show; an event with no trackers sends nothing.
        if (firedEvents.add(event)) HttpRequests.track(creative.vast.trackers(event))
    }

    /** The pop-up's icon, through the file store. */
    private fun loadIcon(url: String) {
        val store = FileStore(applicationContext, "privonor")
        ioExecutor {
            // Saved under "icons" with the URL path's last segment as its name, "icon" when that
            // is empty.
            PrivonorFileDownloader().download(url, store, File(Uri.parse(url).path.orEmpty()).name.ifEmpty { "icon" }, "icons")
                .onSuccess { path -> uiExecutor { popUp?.setIconUri(Uri.fromFile(File(path))) } }
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
        (showing?.ad?.creative as? FullscreenAd.Creative.Mraid)?.view?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.resume()
        (showing?.ad?.creative as? FullscreenAd.Creative.Mraid)?.view?.resume()
    }

    @Deprecated("The dismiss button's back")
    override fun onBackPressed() {
        // Back does nothing until the dismiss button shows.
        if (dismissShown) dismiss()
    }

    override fun onDestroy() {
        // A destroy without a close still reports the close; an activity that never had a showing
        // reports nothing.
        if (!ended && showing != null) dismiss()
        super.onDestroy()
    }

    /**
     * Example: dp(16) at density 2.0 gives 32 px.
     */
    private fun dp(value: Int) = Math.round(value * resources.displayMetrics.density)

    companion object {
        const val EXTRA_AD_ID = "io.privonor.wave.AD_ID"
        private const val TICK_MS = 100L
        private const val DEFAULT_PAGE_SECONDS = 5
        private val DEFAULT_SKIP_BUTTON = UIOptions.SkipButton(
            UIOptions.SkipButton.SkipButtonUiType.CLOSE,
            null,
            UIOptions.SkipButton.Countdown(UIOptions.SkipButton.Countdown.CountdownUiType.CIRCLE, false),
        )
        private val DEFAULT_REWARD = io.privonor.wave.dsp.ads.PrivonorAdsReward(1f, "reward")
    }
}
