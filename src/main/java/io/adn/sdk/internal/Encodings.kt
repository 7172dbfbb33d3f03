/*
 * Provides helpers that turn a string into an uppercase hexadecimal MD5 digest and turn bytes or a
 * JSON object's UTF-8 text into Base64. The Encodings object forwards to the same functions.
 */
package io.adn.sdk.internal

import android.util.Base64
import java.security.MessageDigest
import org.json.JSONObject

private val hexDigits = "0123456789ABCDEF".toCharArray()

internal fun String.md5Hex(): String {
    val digest = MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
    val chars = CharArray(digest.size * 2)
    digest.forEachIndexed { index, byte ->
        val value = byte.toInt() and 0xFF
        // Each byte becomes two characters, high nibble first. For byte 0xAB, value 171 gives 171
        // ushr 4 = 10, which is 'A', and 171 and 15 = 11, which is 'B'.
        chars[index * 2] = hexDigits[value ushr 4]
        chars[index * 2 + 1] = hexDigits[value and 0x0F]
    }
    return String(chars)
}

internal fun JSONObject.encodeJsonBase64(): String {
    val bytes = toString().toByteArray(Charsets.UTF_8)
    // NO_WRAP keeps the output on one line with no trailing newline.
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
}

internal fun ByteArray.encodeBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

/** The encodings above, for the callers that name them through the object. */
internal object Encodings {
    // This is the same array object as hexDigits, so any write to it changes what md5Hex produces.
    val HEX_DIGITS: CharArray = hexDigits

    fun md5Hex(value: String): String = value.md5Hex()

    fun encodeJsonBase64(json: JSONObject): String = json.encodeJsonBase64()
}
