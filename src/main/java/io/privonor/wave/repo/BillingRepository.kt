/*
 * Sends a billing notification for each ad event and keeps failed ones on disk for later retry.
 * initialize subscribes sendBurl to the ad event notifier and starts one background retry pass. A
 * failed send is serialized to JSON and merged into a string set in shared preferences. The retry
 * pass takes that set out, resends each entry and writes back only those that failed but still
 * have retries left, while per-auction retry counts sit in the same preferences store under the
 * auction ID.
 */
package io.privonor.wave.repo

import android.content.Context
import io.privonor.wave.BillingEvent
import io.privonor.wave.BillingTrackerServiceClient
import io.privonor.wave.ConnectionInfoProvider
import io.privonor.wave.EventParams
import io.privonor.wave.HttpRequests
import io.privonor.wave.Headers
import com.squareup.moshi.JsonClass
import io.privonor.wave.Joshi
import io.privonor.wave.RequestHeaders
import io.privonor.wave.SharedPrefsStore
import io.privonor.wave.TimestampProvider
import io.privonor.wave.TrackingParameterProvider
import io.privonor.wave.WaveAdEventNotifier
import io.privonor.wave.WaveLog
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.threading.cpuExecutor

internal class BillingRepository(
    private val context: Context,
    private val trackingParameterProvider: TrackingParameterProvider,
    private val billingTrackerServiceClient: BillingTrackerServiceClient,
    private val sharedPref: SharedPrefsStore,
    private val waveAdEventNotifier: WaveAdEventNotifier,
    private val headers: Headers,
    private val connectionInfoProvider: ConnectionInfoProvider,
    private val joshi: Joshi,
) {
    /**
     * Set by the first initialize call so later calls neither subscribe twice nor start a second
     * retry pass.
     */
    private var initialized = false
    /**
     * Reads and then clears the stored set, so the entries exist only in memory until they are
     * saved again.
     */
    private fun loadPendingRequests(): Set<PendingRequestInfo> {
        val set =
            sharedPref.getStringSet(
                PENDING_BILLING_BURL,
                emptySet(),
            )
        sharedPref.remove(PENDING_BILLING_BURL)
        val convertedSet =
            set.fold(mutableSetOf<PendingRequestInfo>()) { converted, str ->
                joshi.fromJson(PendingRequestInfo::class.java, str)?.let {
                    converted.add(it)
                }
                converted
            }
        return convertedSet
    }

    private fun savePendingRequests(set: Set<PendingRequestInfo>) {
        // Merges with whatever is stored now, since other failures may have been saved after the
        // last load; set semantics and data-class equality collapse duplicate entries.
        val builder = loadPendingRequests().toMutableSet()
        builder.addAll(set)
        val newSet =
            builder.fold(mutableSetOf<String>()) { fold, pendingRequestInfo ->
                fold.add(joshi.toJson(PendingRequestInfo::class.java, pendingRequestInfo))
                fold
            }
        sharedPref.putStringSet(
            PENDING_BILLING_BURL,
            newSet,
        )
    }

    /**
     * Builds the request from tracking parameters, a timestamp and the winning bid's billing data,
     * and sends it once without waiting for the result.
     */
    private fun sendBurl(event: BillingEvent) {
        val trackingParam = trackingParameterProvider.trackingParameters(event)
        val request =
            NotifyRequest(
                TimestampProvider.timestamp(),
                trackingParam,
                event.ad().bid().bid_response.billing,
            )
        WaveLog.log(
            WaveLog.Tag.BURL,
            WaveLog.Tag.Network,
            "Sending BURL request",
            EventParams.Auction.ID to request.tracking.auction.id,
            "Request" to request.toString(),
        )
        HttpRequests.burlBuilder(
            request,
            RequestHeaders.of(
                billingTrackerServiceClient.serviceHeaders(),
                headers.defaultHeaders(),
            ),
        ).send().enqueue(
            {
                WaveLog.log(
                    WaveLog.Tag.BURL,
                    WaveLog.Tag.Network,
                    "Successfully sent BURL",
                    EventParams.Auction.ID to request.tracking.auction.id,
                )
            },
            { e ->
                WaveLog.error(
                    WaveLog.Tag.BURL,
                    WaveLog.Tag.Network,
                    "Failed to send BURL",
                    e,
                    EventParams.Auction.ID to request.tracking.auction.id,
                )
                // Only failed sends are kept, together with the bid's raw price as ad revenue;
                // successes leave no trace.
                savePendingRequests(setOf(PendingRequestInfo(request, event.ad().bid().price?.raw)))
            },
        )
    }

    /**
     * Runs on the CPU executor, so initialize returns before any pending request is loaded or
     * sent.
     */
    private fun scheduleRetryOfPendingBurls() {
        cpuExecutor {
            WaveLog.debug(WaveLog.Tag.BURL, "Pending BURLs check triggered")
            // When offline the stored set is not loaded, so every pending entry stays on disk for
            // a later pass.
            if (!connectionInfoProvider.isOnline(context)) {
                return@cpuExecutor
            }
            val pending = loadPendingRequests()
            val stillPending = mutableSetOf<PendingRequestInfo>()
            // Counts outstanding callbacks; with an empty set this stays 0, decrementAndFlush
            // never runs and nothing is written back.
            var totalToSend = pending.size
            // Stores the requests that are still pending once every retry has finished.
            fun decrementAndFlush() {
                totalToSend -= 1
                if (totalToSend == 0) {
                    savePendingRequests(stillPending)
                }
            }
            pending.forEach {
                val id = it.request.tracking.auction.id
                // The retry count is stored under the auction ID itself, separate from the pending
                // set, and is read before the request is resent.
                val count = sharedPref.getInt(id, 0)
                WaveLog.log(
                    WaveLog.Tag.BURL,
                    WaveLog.Tag.Network,
                    "Retrying pending BURL",
                    EventParams.Retry.COUNT to count + 1,
                    EventParams.Auction.ID to id,
                )
                HttpRequests.burlBuilder(
                    it.request,
                    RequestHeaders.of(
                        billingTrackerServiceClient.serviceHeaders(),
                        headers.defaultHeaders(),
                    ),
                ).enqueue(
                    {
                        WaveLog.log(
                            WaveLog.Tag.BURL,
                            WaveLog.Tag.Network,
                            "Successfully sent pending BURL",
                            EventParams.Retry.COUNT to sharedPref.getInt(id, 0),
                            EventParams.Auction.ID to id,
                        )
                        // Clears the counter once the request succeeds; the request is not added
                        // to stillPending, so it drops out of storage.
                        sharedPref.remove(id)
                        decrementAndFlush()
                    },
                    { e ->
                        WaveLog.error(
                            WaveLog.Tag.BURL,
                            WaveLog.Tag.Network,
                            "Failed to send pending BURL",
                            e,
                            EventParams.Retry.COUNT to count + 1,
                            EventParams.Auction.ID to id,
                        )
                        // With a limit of 3, stored counts go from 0 to 1 to 2 over failed passes,
                        // and the third failure reaches 3 and discards both the counter and the
                        // request.
                        if (count + 1 >= MAX_RETRY_COUNT) {
                            sharedPref.remove(id)
                        } else {
                            sharedPref.putInt(id, count + 1)
                            stillPending.add(it)
                        }
                        decrementAndFlush()
                    },
                )
            }
        }
    }

    /**
     * Must be called before billing events are sent, because sendBurl only runs through the
     * subscription made here.
     */
    fun initialize() {
        if (initialized) {
            return
        }
        initialized = true
        WaveLog.info(WaveLog.Tag.Init, WaveLog.Tag.BURL, "Initializing billing service")
        scheduleRetryOfPendingBurls()
        waveAdEventNotifier.subscribe {
            sendBurl(it)
        }
    }

    /**
     * Code-generated adapter lets Joshi turn this into and back from the strings kept in the
     * preferences set.
     */
    @JsonClass(generateAdapter = true)
    data class PendingRequestInfo(
        val request: NotifyRequest,
        val adRevenue: Double? = null,
    )

    companion object {
        private const val PENDING_BILLING_BURL = "io.privonor.wave.BILLING_REQUEST"
        /**
         * Failed sends that a retry pass may make before a request is given up.
         */
        private const val MAX_RETRY_COUNT = 3
    }
}
