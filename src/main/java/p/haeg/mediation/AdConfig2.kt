package p.haeg.mediation

/** A mediated ad's evaluator. */
class AdConfig2(config: AdRequestConfig) {
    var config: AdRequestConfig? = config
        private set

    fun destroy() {
        config = null
    }
}
