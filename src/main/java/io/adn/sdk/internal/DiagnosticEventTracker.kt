/*
 * Records timed diagnostic events for ad stages and queues each one on the tracker's event sender
 * from coroutines on the IO dispatcher. Each stage is driven through a shared builder: showAd
 * moves it from None to Start and emits "<stage>_start" while stamping the start time, and the
 * first later call to requestAdWithCallback or requestAd moves it to End and emits "_success" or
 * "_failure" with a duration. loadAd emits a plain "<stage>" event at any time without touching
 * the phase. Every event also carries session, placement, bid and campaign fields read from the
 * shared AdLoadParams, which the setters write into.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Tracks diagnostic events (start, success, failure)
 * and sends them through the event tracker.
 */
internal class DiagnosticEventTracker(
    private val tracker: EventTracker,
    private val cache: AdLoadParams,
    private val deviceMetricsRepository: DeviceMetricsRepository
): AdPlacementController {

    /**
     * SupervisorJob keeps one failing launched block from cancelling the other event coroutines in
     * this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        private val emptyUpdate: (DiagnosticEventBuilder) -> Unit = {}

        private fun emitEvent(
            owner: DiagnosticEventTracker,
            builder: DiagnosticEventBuilder
        ) {
            val event = owner.createEvent(builder.stage.name, builder.extras.toMap())
            owner.tracker.eventSender.enqueue(event)
        }

        private fun dispatchEvent(
            owner: DiagnosticEventTracker,
            builder: DiagnosticEventBuilder,
            updateBlock: (DiagnosticEventBuilder) -> Unit = emptyUpdate,
            onComplete: () -> Unit
        ) {
            // The phase is set to End before launching, so a second success or failure call on the
            // same builder returns at once even if the first coroutine has not run yet; only the
            // first of the two ever emits.
            if (builder.state != DiagnosticEventPhase.End) {
                builder.state = DiagnosticEventPhase.End
                owner.scope.launch {
                    updateBlock(builder)
                    onComplete()
                }
            }
        }

        private fun emitStart(
            owner: DiagnosticEventTracker,
            builder: DiagnosticEventBuilder
        ) {
            val elapsedTime = System.currentTimeMillis()
            builder.elapsedMs = elapsedTime
            val event = owner.createEvent(
                event = builder.stage.name + "_start",
                data = builder.extras.toMap()
            )
            owner.tracker.eventSender.enqueue(event)
        }

        private fun emitSuccess(
            owner: DiagnosticEventTracker,
            builder: DiagnosticEventBuilder
        ) {
            // Example: a start stamped at 1000 ms and a success at 3500 ms give 2.5 seconds;
            // coerceAtLeast keeps a backwards clock at 0.0, and the value is null when emitStart
            // never ran for this builder.
            val durationSeconds = builder.elapsedMs?.let { start ->
                ((System.currentTimeMillis() - start) / 1_000.0).coerceAtLeast(0.0)
            }
            val event = owner.createEvent(
                event = builder.stage.name + "_success",
                data = builder.extras.toMutableMap().apply {
                    this["duration"] = durationSeconds
                }
            )
            owner.tracker.eventSender.enqueue(event)
        }

        private fun emitFailure(
            owner: DiagnosticEventTracker,
            builder: DiagnosticEventBuilder,
            e: AdException
        ) {
            val durationSeconds = builder.elapsedMs?.let { start ->
                ((System.currentTimeMillis() - start) / 1_000.0).coerceAtLeast(0.0)
            }
            val event = owner.createEvent(
                event = builder.stage.name + "_failure",
                data = builder.extras.toMutableMap().apply {
                    this["duration"] = durationSeconds
                    this["error_name"] = e.error.name
                    this["error_description"] = e.message
                    (e as? ParseError)?.let {
                        this["debug_data"] = it.detail
                    }
                }
            )
            owner.tracker.eventSender.enqueue(event)
        }
    }


    /**
     * The cache is read when each event is built, so placement or bid data set after a stage
     * started still appear in its later events.
     */
    private fun createEvent(event: String, data: Map<String, Any?>) = DiagnosticEvent(
        name = event,
        sdkSessionId = cache.sessionId,
        sdkInitDate = cache.startTimestamp,
        extraInitDebug = cache.environment,
        adPlacement = cache.placement?.value,
        bidId = cache.config?.bidId,
        campaignId = cache.config?.campaignId,
        tags = data,
    )

    override fun setPlacement(adPlacement: AdnAdPlacement) {
        cache.placement = adPlacement
    }

    override fun reset() {
        cache.requestId = DateFormats.currentUtcTimestamp()
    }

    override fun setListener(response: BidResponse) {
        cache.config = response.extras
    }

    override fun setSkipOffset(offset: Int) {
        cache.maxWidth = offset
    }

    override fun loadAd(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        updateBlock: (DiagnosticEventBuilder) -> Unit
    ) {
        // No phase check here, so repeated calls emit repeated events for the same builder.
        scope.launch {
            updateBlock(diagnosticEventBuilder)
            emitEvent(this@DiagnosticEventTracker, diagnosticEventBuilder)
        }
    }

    override fun requestAd(diagnosticEventBuilder: DiagnosticEventBuilder, exception: AdException) {
        dispatchEvent(this@DiagnosticEventTracker, diagnosticEventBuilder) {
            emitFailure(this@DiagnosticEventTracker, diagnosticEventBuilder, exception)
        }
    }

    override fun requestAdWithCallback(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        updateBlock: (DiagnosticEventBuilder) -> Unit
    ) {
        dispatchEvent(
            this@DiagnosticEventTracker,
            diagnosticEventBuilder,
            updateBlock
        ) {
            emitSuccess(this@DiagnosticEventTracker, diagnosticEventBuilder)
        }
    }

    override fun showAd(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        updateBlock: (DiagnosticEventBuilder) -> Unit
    ) {
        // The phase is tested and set on the caller's thread, before the launch, so only the first
        // showAd for a builder stamps a start time.
        if (diagnosticEventBuilder.state != DiagnosticEventPhase.None) return

        diagnosticEventBuilder.state = DiagnosticEventPhase.Start
        scope.launch {
            updateBlock(diagnosticEventBuilder)
            emitStart(this@DiagnosticEventTracker, diagnosticEventBuilder)
        }
    }
}
