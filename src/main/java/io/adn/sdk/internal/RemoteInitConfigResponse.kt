package io.adn.sdk.internal

import kotlinx.serialization.Serializable

/** Init configuration returned by the server. */
@Serializable
internal data class RemoteInitConfigResponse(
    val de: Boolean,
    val sid: Int,
    val bte: Boolean,
    val eid: String? = null,
    val tee: Boolean,
    val pte: Boolean = true,
    val ptsu: String? = null,
    val ncn: List<String> = KnownPlugins.knownPlugins,
    val cas: Boolean = true,
)
