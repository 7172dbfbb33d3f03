package io.adn.sdk.internal

/**
 * What the install referrer gave ([InstallReferrerFetcher.fetchReferrer]): the callback URL of
 * its "adn_cb" parameter, a referrer without one, or no referrer at all.
 */
internal data class AdnCallback(val callbackUrl: String) : Marker

/**
 * A referrer was found, but it has no adn_cb parameter.
 */
internal data object NoCallback : Marker

/**
 * No install referrer was obtained at all.
 */
internal data object NoReferrer : Marker

/** Whether the attribution callback was already sent (see [InstallReferrerPrefs]). */
internal interface InstallReferrerStore {
    fun isInstallReferrerSent(): Boolean
    fun markInstallReferrerSent()
}
