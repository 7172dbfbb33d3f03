package io.adn.sdk.internal

/**
 * Holds an AdTrackingManager as a plain public field.
 */
class DelegateWrapper(
    val delegate: AdTrackingManager
)
