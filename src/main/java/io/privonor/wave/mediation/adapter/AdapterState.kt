/*
 * Sealed states that a manifest and ad type pair can be in, each tagged with a reference string;
 * only Available holds the adapter, its credentials and a bid-info provider.
 */
package io.privonor.wave.mediation.adapter

import io.privonor.wave.mediation.adapter.init.AdapterInitializationException

internal sealed class AdapterState(val reference: String) {

    data class Available(
        val appId: String?,
        val extraKey: String?,
        val adapter: Adapter,
        private val bidInfoProvider: AdapterBidInfoProvider
    ) : AdapterState("Available") {

        /**
         * Passes this adapter's own ad type to the shared provider along with the listener.
         */
        fun bidInfo(listener: AdapterBidInfoListener) {
            bidInfoProvider.provide(adapter.type, listener)
        }
    }

    data object NotEnabled : AdapterState("NotEnabled")

    data object AdTypeAdapterNotAvailable : AdapterState("AdTypeAdapterNotAvailable")

    data class InitializationError(val exception: AdapterInitializationException) : AdapterState("InitializationError")
}
