/*
 * Holds creative configuration values as a kotlinx.serialization data class in which every
 * property is a nullable String.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

/**
 * No property has a default value, so with default kotlinx.serialization settings every key must
 * be present when decoding, though its value may be null.
 */
@Serializable
internal data class CreativeConfigDto(
    val cbc: String?,
    val cbca: String?,
    val cbde: String?,
    val cbp: String?,
    val cbt: String?,
    val cbs: String?,

    val prbc: String?,
    val prbp: String?,
    val prbs: String?,

    val ctabc: String?,
    val ctabe: String?,
    val ctabp: String?,
    val ctabs: String?,
    val ctatc: String?,

    val mbc: String?,
    val mbp: String?,
    val mbs: String?,

    val pbc: String?,
    val pbe: String?,
    val pbp: String?,

    val ac: String?,
    val skbdd: String?,
    val skbs: String?,
    val rd: String?,
    val rs: String?,
    val als: String?,
    val lce: String?,
    val bce: String?,
    val bt: String?,
    val ba: String?,
    val bbc: String?,
    val btc: String?,
    val bctac: String?,
    val bctatc: String?
)
