/*
 * Holds an app's bundle and ver strings as a serializable value, and bases equality, hash and text
 * form on exactly those two fields.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal class AppInfoDto(
    val bundle: String,
    val ver: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfoDto) return false

        if (bundle != other.bundle) return false
        if (ver != other.ver) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bundle.hashCode()
        // Folds both field hashes together with the multiplier 31, so instances that are equal
        // under equals always hash alike.
        result = 31 * result + ver.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppInfoDto(bundle=$bundle, ver=$ver)"
    }

}
