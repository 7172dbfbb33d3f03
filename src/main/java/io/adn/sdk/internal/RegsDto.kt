/*
 * A serializable holder for the regulations extension, whose fields use RegsExtDtoSerializer.
 * Equality and hash code depend only on ext, so two instances with equal extensions are equal.
 */
@file:UseSerializers(RegsExtDtoSerializer::class)

package io.adn.sdk.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

@Serializable
internal class RegsDto(val ext: RegsExtDto) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RegsDto) {
            return false
        }
        if (this.ext != other.ext) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = ext.hashCode()

    override fun toString(): String = "RegsDto(ext=$ext)"
}
