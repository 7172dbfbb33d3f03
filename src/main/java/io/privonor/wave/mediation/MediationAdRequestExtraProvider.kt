/*
 * Gathers request extras for one ad type by asking the adapter state holder for bid info from each
 * AdapterManifest entry. Every success or failure callback increments a shared counter, and when
 * the count equals the number of entries, the collected map is handed to onComplete. An entry is
 * stored only when it has both a bid token and an app id, so the map may be partial or empty.
 */
package io.privonor.wave.mediation

import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.adapter.AdapterBidInfoFailureException
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.BidInfo

internal class MediationAdRequestExtraProvider(
    private val adapterStateHolder: AdapterStateHolder
) {
    fun provide(
        adType: AdType,
        onComplete: (Map<AdapterManifest, AdapterRequestExtra>) -> Unit
    ) {
        var completed = 0
        val map = mutableMapOf<AdapterManifest, AdapterRequestExtra>()

        // Reports the collected extras once every adapter has answered
        fun checkForCompletion() {
            completed++
            if (completed == AdapterManifest.entries.size) {
                onComplete(map)
            }
        }

        for (manifest in AdapterManifest.entries) {
            adapterStateHolder.getAdapterBidInfo(
                manifest,
                adType,
                object : StateFullAdapterBidInfoListener(ADAPTER_BID_INFO_REQUEST_TIMEOUT) {
                    override fun success(bidInfo: BidInfo) {
                        val bidToken = bidInfo.bidToken
                        if (bidToken != null) {
                            val credentials = adapterStateHolder.getAdapterCredentials(manifest, adType)
                            // The app id is the first element of the credentials pair; if the
                            // credentials or the app id are missing, this adapter is dropped but
                            // still counted.
                            val appId = credentials?.first
                            if (appId != null) {
                                map[manifest] = AdapterRequestExtra(bidToken, appId)
                            }
                        }
                        checkForCompletion()
                    }

                    override fun failure(exception: AdapterBidInfoFailureException) {
                        checkForCompletion()
                    }
                })
        }
    }

    companion object {
        private const val ADAPTER_BID_INFO_REQUEST_TIMEOUT = 1000L
    }
}
