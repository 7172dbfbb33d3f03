package io.adn.sdk.internal

import adn.analytics.AdnDataConverter

/**
 * Holds the components used to convert, encrypt and report data.
 *
 * @property dataConverter - Data converter. See [adn.analytics.AdnDataConverter]
 * @property dataEncryptor - Data encryptor/decryptor.
 * @property diagnosticReporter - Diagnostic reporter.
 **/
internal class DataConverter(
    val dataConverter: AdnDataConverter,
    val dataEncryptor: HybridEncryptor,
    val diagnosticReporter: AdPlacementController
)
