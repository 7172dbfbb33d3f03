package io.adn.sdk.internal

import kotlinx.coroutines.flow.FlowCollector

internal class NativeAdEventCollector(
    private val nativeAd: NativeAdImpl
) : FlowCollector<NativeAdEvent> {
    override suspend fun emit(value: NativeAdEvent) {
        // Any other NativeAdEvent value is ignored; with no listener set, events are dropped.
        when (value) {
            ClickStatus.Click ->
                nativeAd.listener?.onAdClicked(nativeAd.adInfo)

            ImpressionStatus.Impression ->
                nativeAd.listener?.onAdImpression(nativeAd.adInfo)
        }
    }
}
