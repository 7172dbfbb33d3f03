/*
 * Sends the install referrer's callback URL unless the store says it was already sent, then
 * records it as sent.
 */
package io.adn.sdk.internal

internal class TrackAttributionUseCase(
    val installReferrerRepository: InstallReferrerFetcher,
    val remoteDataRepository: RemoteRepository,
    val installReferrerStorage: InstallReferrerStore
) {
    suspend operator fun invoke() {
        try {
            if (installReferrerStorage.isInstallReferrerSent()) {
                return
            }

            val installReferrerInfo = installReferrerRepository.fetchReferrer()
            if (installReferrerInfo is AdnCallback) {
                remoteDataRepository.sendRequest(installReferrerInfo.callbackUrl)
            }

            // The flag is set even when no callback was sent, so the fetch is not repeated.
            installReferrerStorage.markInstallReferrerSent()
        } catch (throwable: Throwable) {
            AdnLog.e("TrackAttributionUseCase", throwable)
        }
    }
}
