/*
 * Holds one AdTrackingManager as its delegate and adds no behavior.
 */
package io.adn.sdk.internal

internal class DelegateWrapper(
    val delegate: AdTrackingManager
)
