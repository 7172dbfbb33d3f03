/*
 * Suspends until the initializer's ad measurement use case finishes initializing.
 */
package io.adn.sdk.internal

internal class SuspendingTaskLauncher(private val alert: SdkInitializer) {

    suspend fun run() {
        alert.initializeAdMeasurementUseCase.initialize()
    }
}
