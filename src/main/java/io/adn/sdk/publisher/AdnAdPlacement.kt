/*
 * Lists ad formats, each paired with a label such as "Rewarded Video".
 */
package io.adn.sdk.publisher

enum class AdnAdPlacement(val value: String) {
    INTERSTITIAL("Interstitial"),
    REWARDED("Rewarded Video"),
    NATIVE("Native"),
}
