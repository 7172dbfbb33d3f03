/*
 * Suspends while the initializer's lifecycle use case runs notifyLifecycleOnMain.
 */
package io.adn.sdk.internal

internal suspend fun executeController(initializer: SdkInitializer) {
  initializer.registerAppLifecycleObserverUseCase.notifyLifecycleOnMain()
}
