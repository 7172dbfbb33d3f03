package io.adn.sdk.publisher

/**
 * Represents the initialization status of the ADN SDK.
 */
enum class AdnInitializationStatus {
    /**
     * Indicates that the SDK has not been initialized.
     */
    NotInitialized,

    /**
     * Indicates that the SDK is currently being initialized.
     */
    Initializing,

    /**
     * Indicates that the SDK has been successfully initialized.
     */
    Success,

    /**
     * Indicates that the SDK initialization failed.
     */
    Failure
}
