/*
 * Keeps consent settings in memory, starting from a default ConsentData, beside a preferences
 * provider.
 */
package io.adn.sdk.internal

internal class AdPreferences(internal val sharedPreferences: SharedPreferencesProvider) {
    var settings: ConsentData = ConsentData()
}
