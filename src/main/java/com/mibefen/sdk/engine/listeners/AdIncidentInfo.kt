package com.mibefen.sdk.engine.listeners

import android.view.View
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** An ad that was blocked or reported, as the publisher learns of it. */
data class AdIncidentInfo(
    val view: View?,
    val adFormat: AdFormat,
    val unitId: String?,
    val adNetwork: AdSdk,
    val creativeId: String?,
    val blockReasons: Set<String>,
    val reportReasons: Set<String>,
    val shouldLoadNewAd: Boolean,
    val userDefineApp: String?,
    val userDefineDomain: String?
)
