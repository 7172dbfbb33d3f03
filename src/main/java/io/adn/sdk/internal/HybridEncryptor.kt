/*
 * Builds the RSA public key from its Base64 X.509 text on every call. The supplied SecureRandom
 * provides both the key and the IV, so that generator is the only state an instance keeps between
 * calls.
 */
package io.adn.sdk.internal

import android.util.Base64
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

private const val RSA_PUBLIC_KEY_BASE64 =
    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6qYspD0W4na9k1CddYXk\n6C90D+PIL03FoPTfQlwl8jNnZpT+VCx0QqGlA/CLgKNiKCIa4jK46lmVMg1HtOQC\nd/Lf0+gnBtTGhxhhSDIOWFePP+vsSREQyQpXbIHNJqUsNNV89LTxLuNHkhHcaK5z\nKM3OvJsOyi4Os4u13RWwEJM64BFUx4qdt7tgXGiZOgvyjujG8ADQPXgwdvDRnT+A\nm2ZLk42oxUSQ0yoXIWY24N4yBd22PozFJ0IyQMkVTuzrO9XXlSzDVtyGWg1SJNvx\n8jI/OTCD9R4XZf11Hary96EpZ2X4ZSJfysjzk+35GsMY7QLIaUaXh7UPw6ZPo7QS\n0wIDAQAB"

// Encrypts data with a random AES-256-GCM key, which is wrapped with RSA-OAEP (SHA-256, MGF1 SHA-256).
// The result is "wrappedKey:iv:ciphertext", each part Base64 without line breaks.
internal class HybridEncryptor(private val secureRandom: SecureRandom) {
    fun encrypt(data: ByteArray): String {
        // The 32 random bytes form an AES-256 key, and because a new key is drawn on every call,
        // no two payloads share a key.
        val aesKey = ByteArray(32).also(secureRandom::nextBytes)
        // The 12-byte IV is the usual GCM nonce size, and since each key encrypts only one
        // payload, a key and nonce pair is never reused.
        val iv = ByteArray(12).also(secureRandom::nextBytes)

        val publicKey = KeyFactory.getInstance("RSA").generatePublic(
            X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY_BASE64, Base64.DEFAULT)),
        )
        // These explicit parameters set SHA-256 for MGF1 as well, because some providers default
        // MGF1 to SHA-1 for this transformation name and the receiver would then fail to unwrap
        // the key.
        val oaepParams = OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            MGF1ParameterSpec.SHA256,
            PSource.PSpecified.DEFAULT,
        )

        val rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply {
            init(Cipher.ENCRYPT_MODE, publicKey, oaepParams)
        }
        val encryptedKey = rsaCipher.doFinal(aesKey)

        val aesCipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            // With a 128-bit tag, doFinal appends 16 bytes to the ciphertext, so 100 bytes of data
            // encrypt to 116 bytes.
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, iv))
        }
        val encryptedData = aesCipher.doFinal(data)

        // Base64 output never contains ':', so splitting the result on it always yields exactly
        // three parts.
        return listOf(
            encryptedKey.encodeBase64(),
            iv.encodeBase64(),
            encryptedData.encodeBase64(),
        ).joinToString(":")
    }
}
