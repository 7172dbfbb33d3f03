package com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm

import p.haeg.mediation.Dependencies

/** The high-CPM time limit's settings, read again from the remote config at each refresh. */
class HighCpmTimeLimit {
    @JvmField
    var featureFlag: HighCpmData.HighCpmFeatureFlag? = null
    @JvmField
    var sdkConfig: HighCpmData.HighCpmSdkConfig? = null

    fun refresh() {
        featureFlag = HighCpmData.HighCpmFeatureFlag.fromJSONObject(Dependencies.remoteConfig().highCpmSettingsJson())
        sdkConfig = HighCpmData.HighCpmSdkConfig.fromJSONObject(Dependencies.remoteConfig().highCpmConfigJson())
    }
}
