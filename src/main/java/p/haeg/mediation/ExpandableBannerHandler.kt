/*
 * Collects MRAID expand data for a banner and reports it through ReportDispatcher, recording
 * whether a user click came before the expand. Three events feed it: a click records
 * lastClickTime, params supply RequestParams with optional html, and expand data builds a JSON
 * payload. If the click falls within delayMs, the expand fires at once; otherwise a coroutine
 * fires it after a one-second delay, and later events fire it again once that job has completed.
 * triggerExpand adds html and user_clicked to the payload and calls performAction, and
 * prepareAction dispatches the report and resets all state.
 */
package p.haeg.mediation

import android.os.SystemClock
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import sdk.engine.mediation.RequestParams

class ExpandableBannerHandler(
    private val scope: CoroutineScope,
    private val adFormat: AdFormat
) : AdController() {

    private val delayMs = 1000L
    private val lastClickTime = AtomicLong(0L)
    private val userClicked = AtomicBoolean(false)
    private val elapsedSinceClick = AtomicLong(0L)

    private var params: RequestParams? = null
    private var expandJob: Job? = null
    private var expandData: JSONObject? = null

    /**
     * The elapsed time is measured only once per cycle, and a nonzero value means it was already
     * measured. Example: a click at 5000 ms and data at 5600 ms give an elapsed time of 600, which
     * is within 1000, so userClicked is true; data at 6500 ms gives 1500, so it is false.
     */
    private fun updateClickState() {
        if (elapsedSinceClick.get() > 0L) return
        elapsedSinceClick.set(SystemClock.elapsedRealtime() - lastClickTime.get())
        userClicked.set(lastClickTime.get() > 0L && elapsedSinceClick.get() <= delayMs)
    }

    private fun onAdClicked(fireAndForget: Boolean?) {
        // A null argument ignores the event, while any non-null value, true or false, counts as a
        // click.
        fireAndForget ?: return

        userClicked.set(true)
        lastClickTime.set(SystemClock.elapsedRealtime())
    }

    @Synchronized
    private fun onExpandableBannerDataReady(jsonData: JSONObject?) {
        AdExecutor.execute {
            val json = jsonData ?: return@execute

            // Missing keys become empty strings. Because org.json's put drops a key whose value is
            // null, a missing args object leaves no args key in the payload.
            val url = json.optString("url", "")
            val type = json.optString("type", "")
            val args = json.optJSONObject("args")

            val data = JSONObject().apply {
                put("expand_url", url)
                put("args", args)
                put("type", type)
            }
            expandData = data

            updateClickState()

            when {
                userClicked.get() -> {
                    // Stops the previous expand
                    expandJob?.cancel()
                    triggerExpand()
                }

                // A job that is still pending is left to fire on its own. A completed job means an
                // earlier expand has already fired, so this new data fires again immediately.
                expandJob != null -> {
                    if (expandJob?.isCompleted == true) {
                        triggerExpand()
                    }
                }

                else -> {
                    expandJob = scope.launch {
                        delay(delayMs)
                        // The isActive check skips the trigger when resetState or a click cancels
                        // the job during the delay.
                        if (isActive) triggerExpand()
                    }
                }
            }
        }
    }


    @Synchronized
    private fun triggerExpand() {
        injectHtml()
        putUserClicked()
        performAction()
    }

    private fun injectHtml() {
        // The html is added only when params are present and the html is not blank.
        params?.html?.takeIf { it.isNotBlank() }?.let { expandData?.put("html", it) }
    }

    private fun putUserClicked() {
        expandData?.put("user_clicked", userClicked.get())
    }

    /**
     * Resets the cached click and expand state.
     */
    private fun resetState() {
        // Zeroing elapsedSinceClick lets updateClickState measure again for the next expand.
        elapsedSinceClick.set(0L)
        lastClickTime.set(0L)
        userClicked.set(false)
        expandJob?.cancel()
        expandJob = null
        expandData = null
    }

    override fun fillEventsData() {
        eventsData.apply {
            add(EventData(AdEvent.ON_AD_CLICKED, ::onAdClicked))
            add(EventData(AdEvent.ON_PARAMS_READY, ::onParamsReady))
            add(EventData(AdEvent.ON_EXPANDABLE_BANNER_DATA_READY, ::onExpandableBannerDataReady))
        }
    }

    @Synchronized
    private fun onParamsReady(params: RequestParams?) {
        params ?: return

        this.params = params

        // Params that arrive after a completed delayed expand, or after a click, fire the expand
        // again so that the html is included.
        if (expandJob?.isCompleted == true || userClicked.get()) {
            // Stops the previous expand
            expandJob?.cancel()
            triggerExpand()
        }
    }

    override fun prepareAction(adObject: Any?, onResult: ((Any?) -> Unit)?) {
        // If either params or expand data is missing, nothing is dispatched and the state is kept.
        val params = params ?: return
        val expandData = expandData ?: return

        ReportDispatcher.dispatch(ErrorType.MRAID_EXPAND, expandData.toString(), params)
        resetState()
    }

    override fun releaseResources() {
        finish()
        params = null
        resetState()
    }

    override fun stop() = releaseResources()

    override fun create(onDoneCallback: () -> Unit): AdController? {
        // Only banners on a device whose config enables expandable banners get a controller; every
        // other case returns null.
        if (adFormat != AdFormat.BANNER) return null
        if (!Dependencies.getDeviceConfig().isExpandableBannerEnabled()) return null
        return super.create(onDoneCallback)
    }

}
