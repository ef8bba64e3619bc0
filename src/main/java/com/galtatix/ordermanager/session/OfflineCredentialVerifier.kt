/*
 * Hashes a password into a randomly salted PBKDF2-HMAC-SHA256 verifier and later checks a
 * candidate password against it, so a password can be confirmed without keeping the password
 * itself. Both create and verify go through derive, so the iteration count and key length must
 * stay the same on both sides; otherwise every stored verifier stops matching.
 */
package com.galtatix.ordermanager.session

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object OfflineCredentialVerifier {
    private const val ITERATIONS = 210_000
    private const val KEY_LENGTH_BITS = 256
    private const val SALT_BYTES = 32

    data class Verifier(val salt: String, val hash: String)

    fun create(password: String): Verifier {
        val salt = ByteArray(SALT_BYTES)
        SecureRandom().nextBytes(salt)
        val hash = derive(password, salt)
        return Verifier(
            salt = Base64.encodeToString(salt, Base64.NO_WRAP),
            hash = Base64.encodeToString(hash, Base64.NO_WRAP),
        )
    }

    /**
     * Any decoding or derivation exception yields false instead of propagating, so a malformed
     * stored salt or hash simply reads as a failed check.
     */
    fun verify(password: String, encodedSalt: String, encodedHash: String): Boolean {
        return try {
            val salt = Base64.decode(encodedSalt, Base64.NO_WRAP)
            val expectedHash = Base64.decode(encodedHash, Base64.NO_WRAP)
            val actualHash = derive(password, salt)
            constantTimeEquals(expectedHash, actualHash)
        } catch (_: Exception) {
            false
        }
    }

    private fun derive(password: String, salt: ByteArray): ByteArray {
        // KEY_LENGTH_BITS of 256 produces a 32-byte hash, which matches the size of the stored
        // value.
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_LENGTH_BITS)
        return try {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        } finally {
            spec.clearPassword()
        }
    }

    /**
     * ORs together the XOR of every byte pair, so the loop always covers the full length no matter
     * where bytes differ. Only a length mismatch returns early.
     */
    private fun constantTimeEquals(expected: ByteArray, actual: ByteArray): Boolean {
        if (expected.size != actual.size) return false
        var diff = 0
        for (index in expected.indices) {
            diff = diff or (expected[index].toInt() xor actual[index].toInt())
        }
        return diff == 0
    }
}
