package p.haeg.mediation

/** What a network adapter gets to find and follow one mediated ad. */
class AdNetworkParams(
    val adController: AdEventReporter?,
    val mediatorExtraData: MediatorExtraData,
    val ad: Any,
    val eventBus: EventDispatcher,
    val adUnitId: String?,
    val appId: String?
) {
    private var retryInfo: RetryInfo? = null
    private var adapterName = ""

    fun setRetryInfo(retryInfo: RetryInfo?) {
        this.retryInfo = retryInfo
    }

    fun setAdapterName(adapterName: String) {
        this.adapterName = adapterName
    }
}
