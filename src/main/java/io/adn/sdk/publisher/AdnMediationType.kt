/*
 * Names mediation sources, each mapped to a lowercase string value.
 */
package io.adn.sdk.publisher

enum class AdnMediationType(val value: String) {
    MAX_ADS("maxads"),
    IRONSOURCE("ironsource"),
    NONE("none")
}
