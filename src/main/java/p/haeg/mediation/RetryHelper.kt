package p.haeg.mediation

object RetryHelper {
    fun fromAdapter(adapter: AdNetworkBase2?): RetryInfo? = adapter?.getRetryInfo()
}
