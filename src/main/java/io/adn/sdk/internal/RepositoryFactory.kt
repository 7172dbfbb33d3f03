/*
 * Builds a Repository from the privacy repository held by the global SDK module.
 */
package io.adn.sdk.internal

internal class RepositoryFactory {
    fun createRepository(): Repository {
        val repositoryModule = ControllerHolder.sdkModule.repositoryModule
        return Repository(repositoryModule.privacyRepository.value)
    }
}
