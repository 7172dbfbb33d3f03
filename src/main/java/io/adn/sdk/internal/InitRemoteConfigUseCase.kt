/*
 * Fetches the remote init config and turns any thrown exception into a failed Result.
 */
package io.adn.sdk.internal

internal class InitRemoteConfigUseCase(
    val remoteInitConfigRepository: ConfigRepository
) {
    suspend operator fun invoke(): Result<Unit> = runCatching {
        remoteInitConfigRepository.fetchInitConfig()
    }
}
