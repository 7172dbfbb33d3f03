package com.mibefen.sdk.adapter

import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.ConcurrentHashMap
import p.haeg.mediation.EventDispatcher
import p.haeg.mediation.SdkScopes

/** The ads that a direct mediation handed in, by ad object. */
class DirectMediationAdReferences {
    private val ads = ConcurrentHashMap<Any, DirectMediationAd>()

    /** An ad handed in again keeps its first record. */
    fun add(
        adObject: Any,
        adFormat: AdFormat,
        unitId: String?,
        adNetwork: AdSdk,
        listener: AdQualityListener?
    ): DirectMediationAd = ads.getOrPut(adObject) { DirectMediationAd(adFormat, unitId, adNetwork, listener) }

    operator fun get(adObject: Any): DirectMediationAd? = ads[adObject]

    fun size(): Int = ads.size

    /** An unknown ad, or one of another format, is UNKNOWN. */
    fun verify(ad: Any, adFormat: AdFormat): AdResult =
        ads[ad]?.takeIf { it.adFormat == adFormat }?.result ?: AdResult(AdStateResult.UNKNOWN)

    fun remove(ad: Any) {
        ads.remove(ad)?.eventBus?.clear()
    }

    fun removeAdUnit(adUnit: String, adFormat: AdFormat) {
        ads.filterValues { it.adFormat == adFormat && it.unitId == adUnit }.keys.forEach(::remove)
    }

    fun clear() {
        ads.keys.toList().forEach(::remove)
    }

    /** One ad: its verification result and the event bus that its display, click and close go to. */
    class DirectMediationAd(
        val adFormat: AdFormat,
        val unitId: String?,
        val adNetwork: AdSdk,
        val listener: AdQualityListener?
    ) {
        val result = AdResult(AdStateResult.UNKNOWN)
        val eventBus = EventDispatcher(SdkScopes.backgroundScope())
    }
}
