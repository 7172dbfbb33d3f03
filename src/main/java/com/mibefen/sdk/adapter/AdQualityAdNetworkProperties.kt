package com.mibefen.sdk.adapter

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.HashMap

/**
 * Properties class for ad network details used in ad quality verification
 *
 * @property mediationAdUnitId The identifier for the ad unit in the mediation platform.
 * @property adFormat The format of the ad.
 * @property adNetwork The SDK associated with the ad network.
 * @property adNetworkUnitId The identifier for the ad unit within the ad network.
 * @property contentType Specifies the type of ad content.
 * @property content The content of the ad.
 * @property creativeId The unique identifier for the ad creative.
 * @property webViewRef A reference to the WebView used to display the ad.
 * @property customTargetingMap A map for custom targeting parameters.
 */
data class AdQualityAdNetworkProperties(
    val mediationAdUnitId: String,
    val adFormat: AdFormat,
    val adNetwork: AdSdk,
    val adNetworkUnitId: String,
    val contentType: AdDataType,
    val content: String,
    val creativeId: String,
    val webViewRef: WebView? = null,
    val customTargetingMap:  Map<String, Any>? = HashMap()
)
