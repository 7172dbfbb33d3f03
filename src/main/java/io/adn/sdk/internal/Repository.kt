package io.adn.sdk.internal

/**
 * Reads privacy information from the privacy repository.
 */
internal class Repository(
    private val privacyRepository: PrivacyRepository,
) {
    /**
     * Returns the current privacy information, with any failure wrapped in the result.
     */
    fun readPrivacy() = runCatching { privacyRepository.syncPrivacyInfo() }
}
