/*
 * Holds mutable SDK-wide settings: a default remote config, the mediation type, debug and mute
 * flags, and SDK parameters.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnMediationType
import kotlin.random.Random

internal class SdkState {
    var config: RemoteInitConfig =
        RemoteInitConfig(
            // Randomly enabled for a small share of instances
            Random.nextInt(100) <= 5,
            true,
            true,
            300,
            null,
            true,
            null,
            KnownPlugins.knownPlugins,
            true
        )
    var mediationType: AdnMediationType = AdnMediationType.NONE
    var debugMode: Boolean = false
    var adsMuted: Boolean = false
    val sdkParameters: SdkParameters = SdkParameters()
}
