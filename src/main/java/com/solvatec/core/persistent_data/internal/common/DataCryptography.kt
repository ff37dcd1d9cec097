/*
 * Encrypts and decrypts strings with one AES-GCM key held in the Android Keystore under a fixed
 * alias. The keystore and key are loaded lazily on first use. The key is reused if the alias
 * exists and generated otherwise, so every caller shares it. encrypt emits Base64 of the IV
 * followed by the ciphertext and tag, the layout that decrypt splits apart.
 */
package com.solvatec.core.persistent_data.internal.common

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object DataCryptography {
    private val keyStore: KeyStore by lazy {
        KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }
    }

    private const val KEY_ALIAS = "encryption_key"
    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "$ALGORITHM/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private const val GCM_TAG_LENGTH = 128

    private val secretKey: SecretKey by lazy {
        if (keyStore.containsAlias(KEY_ALIAS)) {
            val secretKeyEntry = keyStore.getEntry(KEY_ALIAS, null) as KeyStore.SecretKeyEntry
            secretKeyEntry.secretKey
        } else {
            generateSecretKey()
        }
    }

    private fun generateSecretKey(): SecretKey {
        val keyGenerator = KeyGenerator.getInstance(ALGORITHM, "AndroidKeyStore")
        val parameterSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).run {
            setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            setKeySize(256)
            // With randomized encryption required, the Keystore rejects IVs supplied by the caller
            // for encryption, so encrypt lets the cipher choose a fresh IV each time.
            setRandomizedEncryptionRequired(true)
            setUserAuthenticationRequired(false)
            build()
        }

        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    }

    private fun getCipher(): Cipher {
        return Cipher.getInstance(TRANSFORMATION)
    }

    fun encrypt(value: String): String {
        val cipher = getCipher()

        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val iv = cipher.iv
        val cipherText = cipher.doFinal(value.toByteArray())

        // The IV is stored in front of the ciphertext
        val result = ByteArray(iv.size + cipherText.size)
        iv.copyInto(result, 0, 0, iv.size)
        cipherText.copyInto(result, iv.size, 0, cipherText.size)

        // Example: a 5-byte plaintext gives 12 IV bytes, 5 ciphertext bytes and a 16-byte tag, 33
        // bytes in all, which Base64 turns into 44 characters.
        return Base64.encodeToString(result, Base64.NO_WRAP)
    }

    fun decrypt(cryptoValue: String): String {
        val cipherMessage = Base64.decode(cryptoValue, Base64.NO_WRAP)
        // Relies on the IV being the first 12 bytes, as encrypt placed it; the rest is ciphertext
        // ending in the 128-bit tag.
        val iv = cipherMessage.copyOfRange(0, IV_LENGTH)
        val encryptedData = cipherMessage.copyOfRange(IV_LENGTH, cipherMessage.size)

        val cipher = getCipher()
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(GCM_TAG_LENGTH, iv))
        // doFinal verifies the GCM tag and throws if the data was altered or was sealed with a
        // different key.
        val decryptedValue = cipher.doFinal(encryptedData)

        return String(decryptedValue)
    }
}
