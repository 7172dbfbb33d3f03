package io.privonor.wave

import io.privonor.wave.ad.AdType
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import io.privonor.wave.api.ssp.service.v1.Bid
import io.privonor.wave.mediation.adapter.Adapter
import io.privonor.wave.threading.cpuExecutor

/** An ad that the mediation's auction gave to one of its adapters: the bid that won, and the adapter's ad id. */
internal class MediationAd(val id: String, val type: AdType, private val bid: Bid, val adapter: Adapter) {
    fun bid(): Bid = bid
}

/** A mediation ad made its impression: its billing notice is due. */
internal class BillingEvent(private val ad: MediationAd) {
    fun ad(): MediationAd = ad
}

/** Tells its subscribers (the billing repository) each billing event, on cpuExecutor. */
internal class WaveAdEventNotifier {
    private val subscribers = mutableListOf<(BillingEvent) -> Unit>()

    fun subscribe(subscriber: (BillingEvent) -> Unit) {
        subscribers += subscriber
    }

    fun notify(event: BillingEvent) {
        // The copy lets a subscriber subscribe again during delivery without a
        // ConcurrentModificationException.
        cpuExecutor { subscribers.toList().forEach { it(event) } }
    }
}

internal object TimestampProvider {
    fun timestamp(): Timestamp {
        val now = System.currentTimeMillis()
        // Example: now = 12_345 gives seconds = 12 and nanos = 345_000_000.
        return Timestamp(seconds = now / 1000, nanos = (now % 1000).toInt() * 1_000_000)
    }
}

/** What a billing notice says of its ad: the auction it was won in. */
internal class TrackingParameterProvider {
    fun trackingParameters(event: BillingEvent): TrackingParameters =
        TrackingParameters(TrackingParameters.Auction(event.ad().bid().auction_id))
}
