/*
 * Produces a bid token for one placement by reading privacy data first and then generating the
 * token. Any failure is converted, reported to the diagnostic reporter as a token-generation
 * request, and still returned inside the Result.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement

internal class BidTokenFetcher(
    private val adPlacement: AdnAdPlacement,
    private val syncPrivacyInfoUseCase: Repository,
    private val bidTokenRepository: BidTokenRepository,
    private val diagnosticReporter: AdPlacementController,
) {
    suspend operator fun invoke(): Result<String> = runCatching {
        syncPrivacyInfoUseCase.readPrivacy()
        bidTokenRepository.generateBidToken(adPlacement)
    }.onFailure {
        diagnosticReporter.requestAd(AdTokenGenerationCommand(), it.toAdnException())
    }
}
