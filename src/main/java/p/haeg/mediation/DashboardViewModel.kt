package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The rows of the dashboard's four tabs, read from the SDK's state at each loadData. */
internal class DashboardViewModel {
    /**
     * NONE until setMediation is called. It is shown in the mediations tab.
     */
    private var mediation = AdSdk.NONE
    private val generalInfo = MutableStateFlow<List<DebugItem>?>(null)
    private val mediations = MutableStateFlow<List<DebugItem>?>(null)
    private val adNetworks = MutableStateFlow<List<DebugItem>?>(null)
    private val features = MutableStateFlow<List<DebugItem>?>(null)

    fun setMediation(mediation: AdSdk) {
        this.mediation = mediation
    }

    fun generalInfoFlow(): Flow<List<DebugItem>?> = generalInfo

    fun mediationsFlow(): Flow<List<DebugItem>?> = mediations

    fun adNetworksFlow(): Flow<List<DebugItem>?> = adNetworks

    fun featuresFlow(): Flow<List<DebugItem>?> = features

    /**
     * Replaces every tab's rows. A StateFlow emits only when the new list differs from the old
     * one.
     */
    fun loadData() {
        generalInfo.value = listOf(
            row("App key", SdkManager.getConfiguration()?.appKey ?: "-"),
            row("Initialized", BooleanText.fromBoolean(MibeFen.isInitialized()).text),
            row("Init state", SdkManager.getInitState().name),
            row("Init time", "${AppLaunchTracker.getInitDurationMs()} ms"),
            row("Session count", SdkManager.getSessionCount().toString()),
            row("Debug", BooleanText.fromBoolean(SdkManager.isDebugEnabled()).text),
            row("Wrapper script", BooleanText.fromBoolean(ResourceManager.getInstance().getWrapperScript() != null).text)
        )
        mediations.value = listOf(
            row("Mediation", mediation.name),
            row("Direct mediation", BooleanText.fromBoolean(SdkManager.adManager.isMediationIntegrated).text),
            row("Ads handed in", SdkManager.adManager.directMediationAdReferences.size().toString())
        )
        // Read once, so every row uses the same map.
        val timeLimits = SdkManager.getTimeLimits()
        adNetworks.value = SdkManager.getNetworkProtocols().keys.map {
            DebugItem.AdNetworkItem(
                name = it.name,
                sdkVersion = "-",
                supportedVersionRange = "-",
                interstitialTimeLimit = timeLimits[AdFormat.INTERSTITIAL]?.seconds?.toString(),
                rewardedTimeLimit = timeLimits[AdFormat.REWARDED]?.seconds?.toString(),
                status = BuildConstantReader.getAdapterStatus(it)
            )
        }
        // Only interstitial and rewarded get a time-limit switch.
        features.value = listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED).flatMap { format ->
            listOf(
                DebugItem.AdFormatHeader(format),
                DebugItem.SwitchItem(
                    title = DebugTextData("Test the time limit"),
                    description = DebugTextData("Close the ad after ${timeLimits[format]?.seconds} s"),
                    isChecked = { SdkManager.isFormatEnabled(format) },
                    onCheckedChange = {
                        SdkManager.setFormatEnabled(format, it)
                        loadData()
                    }
                )
            ) + listOfNotNull(AdUnitCache.firstCache[format], AdUnitCache.secondCache[format], AdUnitCache.thirdCache[format])
                .map { DebugItem.AdFormatItem(it) } +
                DebugItem.AdFormatUnitIDs(AdUnitCache.adUnitIds[format]?.toList() ?: emptyList())
        }
    }

    private fun row(label: String, value: String) = row(label, DebugTextData(value))

    private fun row(label: String, value: DebugTextData) = DebugItem.LabelValueItem(DebugTextData(label), value)

    /**
     * Null means no data, as before the first loadData.
     */
    fun release() {
        generalInfo.value = null
        mediations.value = null
        adNetworks.value = null
        features.value = null
    }
}
