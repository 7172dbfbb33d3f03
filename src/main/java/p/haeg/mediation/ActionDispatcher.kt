package p.haeg.mediation

import com.mibefen.sdk.engine.MibeFen
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import sdk.engine.mediation.RequestParams

/**
 * Sends the SDK's reports (crashes, exceptions, config failures, the integration report) to the report
 * server, POST /report. A report that the server took ({"status":true}) clears what was saved under its
 * origin; one it didn't take is kept, and sent again by ReportLoader and ReportScheduler.
 */
object ActionDispatcher {
    /**
     * The LocalStorage key under which reports the server didn't take wait, as one JSON array.
     */
    private const val PENDING = "pending_reports"

    @JvmStatic
    @JvmOverloads
    fun dispatch(type: ErrorType, message: String, container: AdContainerRef? = null) {
        // The type's name in lower case is the origin, so a success clears only that type's saved
        // entry.
        sendReport(type.name.lowercase(), type, message, "", container)
    }

    /** A report about an ad: its request's params are its details. */
    @JvmStatic
    fun dispatch(type: ErrorType, message: String, params: RequestParams) {
        sendReport(type.name.lowercase(), type, message, params.toJSON().toString(), null)
    }

    /** An ad's event (its params, a blocked ad's incident), sent as a report of origin "event". */
    @JvmStatic
    fun report(event: JsonConvertible) {
        val report = event.toJSON().json
            .put("origin", "event")
            .put("package", MibeFen.getContext()?.packageName)
            .put("ts", System.currentTimeMillis())
        // Sent on the background scope, so the caller never waits on the network.
        SdkScopes.backgroundScope().launch { send(report) }
    }

    @JvmStatic
    fun sendReport(origin: String, type: ErrorType, sample: String, details: String, container: AdContainerRef?) {
        val report = JSONObject()
            .put("origin", origin)
            .put("type", type.name)
            .put("sample", sample)
            .put("details", details)
            .put("crash_data", container?.crashData)
            .put("package", MibeFen.getContext()?.packageName)
            .put("session", SdkManager.getSessionCount())
            .put("ts", System.currentTimeMillis())
        SdkScopes.backgroundScope().launch { send(report) }
    }

    /** Whether the remote config turns this report type on. */
    @JvmStatic
    fun isActive(type: ErrorType): Boolean = Dependencies.configProvider().isReportActive(type)

    private fun send(report: JSONObject) {
        val request = ReportRequest(report)
        request.setCallback { status, body, _ ->
            if (status == RequestResult.SUCCESS && HttpSuccessResult.parseFromString(body)?.status == true) {
                // Removes the LocalStorage entry named after the origin, e.g. "event" for an event
                // report.
                LocalStorage.getInstance().remove(report.optString("origin"))
            } else {
                // A failed request, a body that doesn't parse, or a status other than true all
                // keep the report.
                keep(report)
            }
        }
        HttpRequest.send(request)
    }

    /**
     * Read, append, then write of one stored array. It is synchronized so that two failures at
     * once don't lose one of the reports.
     */
    @Synchronized
    private fun keep(report: JSONObject) {
        val pending = parsePending().put(report)
        LocalStorage.getInstance().putString(PENDING, pending.toString())
    }

    /**
     * If the stored text doesn't parse, the pending list starts empty.
     */
    private fun parsePending(): JSONArray =
        runSafely { JSONArray(LocalStorage.getInstance().getString(PENDING, "[]")) } ?: JSONArray()

    /** Sends again the reports that the server didn't take. */
    fun sendPending() {
        // Taking and clearing under the lock means a report kept during the resend isn't wiped.
        // Each resend that fails is kept again by send.
        val pending = synchronized(this) {
            parsePending().also { LocalStorage.getInstance().remove(PENDING) }
        }
        for (i in 0 until pending.length()) pending.optJSONObject(i)?.let(::send)
    }

    private class ReportRequest(private val report: JSONObject) : AbstractPostRequest<Any>() {
        /**
         * With no server set, the URL is just "/report".
         */
        override fun getUrl(): String = (HttpRequest.server() ?: "") + "/report"

        override fun getBody(): JsonBuilder = JsonBuilder(report)

        override fun isReady(): Boolean = true
    }
}
