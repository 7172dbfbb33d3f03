package p.haeg.mediation

/** Whether to load a mediated ad again, and with which network adapter. */
class RetryInfo(private val adapterName: String?, private val retry: Boolean) {
    fun shouldRetry(): Boolean = retry

    fun getAdapterName(): String? = adapterName
}
