package io.privonor.wave

/** The user's privacy preference as the app gave it; null where the app said nothing. */
interface PrivacyPreference {
    /** COPPA: the user is a child. */
    fun isAgeRestrictedUser(): Boolean?

    fun doNotSell(): Boolean?

    /** The IAB US Privacy string of doNotSell ("1-Y-": the user opted out of the sale of their data). */
    fun uspString(): String?
}
