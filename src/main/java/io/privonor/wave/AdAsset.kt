package io.privonor.wave

/**
 * The SDK's privacy manager: holds the privacy settings the app gives through PrivonorWave and tells its
 * observers (the mediation's adapters) each change of the privacy preference.
 */
class AdAsset : PrivacyPreference {
    private var coppa: Boolean? = null
    private var doNotSell: Boolean? = null
    private val observers = mutableListOf<(PrivacyPreference) -> Unit>()

    var hasUserConsent: Boolean? = null
        private set

    override fun isAgeRestrictedUser(): Boolean? = coppa

    override fun doNotSell(): Boolean? = doNotSell

    /**
     * True gives "1-Y-" and false gives "1-N-"; before setDoNotSell is called the result is null.
     */
    override fun uspString(): String? = doNotSell?.let { if (it) "1-Y-" else "1-N-" }

    fun setCoppa(value: Boolean) {
        coppa = value
        notifyObservers()
    }

    fun setDoNotSell(value: Boolean) {
        doNotSell = value
        notifyObservers()
    }

    fun setHasUserConsent(value: Boolean) {
        // Observers are not told of consent changes, because the snapshot carries only coppa,
        // doNotSell and the USP string.
        hasUserConsent = value
    }

    fun observePrivacyPreference(observer: (PrivacyPreference) -> Unit) {
        // A new observer is not given the current state; it hears only of later changes.
        observers += observer
    }

    private fun notifyObservers() {
        // Observers get a fixed snapshot, so later setter calls do not change a value they already
        // hold.
        val preference = Snapshot(coppa, doNotSell, uspString())
        observers.forEach { it(preference) }
    }

    private data class Snapshot(val coppa: Boolean?, val doNotSell: Boolean?, val usp: String?) : PrivacyPreference {
        override fun isAgeRestrictedUser() = coppa

        override fun doNotSell() = doNotSell

        override fun uspString() = usp
    }
}
