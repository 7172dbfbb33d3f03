package io.privonor.wave

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import io.privonor.wave.dsp.ads.PrivonorAdsAdDisplayFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsFullscreenAdListener
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.show.ui.FullscreenAdActivity
import io.privonor.wave.threading.uiExecutor
import java.util.concurrent.ConcurrentHashMap

/**
 * The Privonor DSP's fullscreen ads between their load and their show's end: those loaded by id, and those that
 * FullscreenAdActivity shows, with the listener of their show. Its shows start on the main thread.
 */
internal class FullscreenBridge(private val context: Context) {
    class Showing(val ad: FullscreenAd, val listener: PrivonorAdsFullscreenAdListener?)

    private val loaded = ConcurrentHashMap<String, FullscreenAd>()
    private val showing = ConcurrentHashMap<String, Showing>()

    fun register(ad: FullscreenAd) {
        /**
         * Registering an id again releases the ad it replaces.
         */
        loaded.put(ad.id, ad)?.release()
    }

    /**
     * An expired ad counts as unavailable but stays registered until a show or release drops it.
     */
    fun isAvailable(id: String): Boolean = loaded[id]?.isExpired() == false

    /** Shows the ad loaded under id, when it was loaded from adToken. */
    fun showFullscreen(id: String, adToken: String, listener: PrivonorAdsFullscreenAdListener?) {
        // An ad loaded from another adToken fails as NotAvailable and stays loaded.
        show(id, null, listener) { it.adToken == adToken }
    }

    /** Starts FullscreenAdActivity from the activity, else in a task of its own. */
    fun show(id: String, activity: Activity?, listener: PrivonorAdsFullscreenAdListener?, accept: (FullscreenAd) -> Boolean = { true }) {
        uiExecutor {
            // Lookup, removal and start all run on the main thread, so two shows of one id cannot
            // both get the ad.
            val ad = loaded[id]?.takeIf(accept)
            when {
                ad == null -> listener?.onAdShowFailed(PrivonorAdsAdDisplayFailureException.NotAvailable())
                ad.isExpired() -> {
                    release(id)
                    listener?.onAdShowFailed(PrivonorAdsAdDisplayFailureException.AdExpired())
                }
                else -> {
                    // Moved to showing before the activity starts, so FullscreenAdActivity finds
                    // it through showing(id).
                    loaded.remove(id)
                    showing[id] = Showing(ad, listener)
                    val intent = Intent(activity ?: context, FullscreenAdActivity::class.java).putExtra(FullscreenAdActivity.EXTRA_AD_ID, id)
                    // Without an activity, the application context starts it, and Android needs a
                    // new task for that.
                    if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        (activity ?: context).startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // If the activity cannot start, the ad is freed as if its show had ended.
                        finished(id)
                        listener?.onAdShowFailed(PrivonorAdsAdDisplayFailureException.ShowError(e))
                    }
                }
            }
        }
    }

    fun showing(id: String): Showing? = showing[id]

    /** The show ended: its ad's creative is freed. */
    fun finished(id: String) {
        // An id that is not showing is ignored.
        showing.remove(id)?.ad?.release()
    }

    fun release(id: String) {
        loaded.remove(id)?.release()
    }

    companion object {
        val instance: FullscreenBridge
            get() = ApplicationBootstrap.instance.fullscreenBridge
    }
}

/** Opens an ad's click-through (a web page, a store's page) outside the app. */
internal fun openClickThrough(context: Context, url: String?) {
    // A null or empty URL opens nothing.
    if (url.isNullOrEmpty()) return
    try {
        // NEW_TASK, since the context may not be an activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        MraidLogger.tracker.logWarning(MraidLogger.EventName.Unknown, "No app opens the ad's click-through", EventParams.UrlKey to url)
    }
}
