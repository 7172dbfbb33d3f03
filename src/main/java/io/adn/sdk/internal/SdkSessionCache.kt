/*
 * Mutable record of install date, app-open and session counts, and last open date.
 */
package io.adn.sdk.internal

data class SdkSessionCache(
    var installDate: String?,
    var appOpenCount: Int,
    var sessionCount: Int,
    var lastAppOpenDate: String?,
)
