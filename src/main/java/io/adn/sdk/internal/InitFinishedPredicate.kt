package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnInitializationStatus

/**
 * True once initialization has finished, whether it failed or succeeded.
 */
internal class InitFinishedPredicate : suspend (AdnInitializationStatus) -> Boolean {
    /**
     * Any status other than Failure or Success, such as an in-progress one, yields false.
     */
    override suspend fun invoke(status: AdnInitializationStatus): Boolean =
        status == AdnInitializationStatus.Failure || status == AdnInitializationStatus.Success
}
