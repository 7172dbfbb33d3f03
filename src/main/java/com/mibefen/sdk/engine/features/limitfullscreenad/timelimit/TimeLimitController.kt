package com.mibefen.sdk.engine.features.limitfullscreenad.timelimit

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import p.haeg.mediation.AdController
import p.haeg.mediation.AdForceCloseController
import p.haeg.mediation.EventDispatcher
import p.haeg.mediation.SdkManager

/**
 * The time limit of one full-screen ad: the high-CPM limit when its CPM reaches the high-CPM value, else its
 * format's limit (SdkManager.getTimeLimits) while the format's time-limit test is on. No limit, no controller.
 */
internal class TimeLimitController(
    eventBus: EventDispatcher?,
    scope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    private val adFormat: AdFormat,
    classNameList: List<String>,
    foregroundClosableProvider: (() -> Any?)?,
    private val revenue: Double?
) : AdForceCloseController(eventBus, scope, mediation, adNetwork, adFormat, classNameList, foregroundClosableProvider) {

    override fun create(onDoneCallback: () -> Unit): AdController? {
        // Null when the revenue is missing, the format or network isn't eligible, or the CPM is
        // under the value.
        val highCpmLimit = SdkManager.getHighCpmTimeLimit().getLimit(adFormat, adNetwork, revenue)?.timeout
        // The format's limit counts only while its time-limit test is on; otherwise it is null.
        val formatLimit = SdkManager.getTimeLimits()[adFormat]?.seconds?.takeIf { SdkManager.isFormatEnabled(adFormat) }
        // The high-CPM limit wins: high-CPM 30 and format 15 give 30; neither gives 0.
        timeLimitSeconds = (highCpmLimit ?: formatLimit ?: 0).toLong()
        // A limit of 0 makes no controller, so the ad isn't time-limited.
        return if (timeLimitSeconds > 0) super.create(onDoneCallback) else null
    }
}
