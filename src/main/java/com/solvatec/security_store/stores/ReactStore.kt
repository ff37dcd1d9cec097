/*
 * Decrypts a login and password pair that was stored Base64-encoded under one of three schemes.
 * Callers first drop pairs with a missing half via filterNotNull, then turn both strings into
 * bytes with base64Decode, and finally call decode with the scheme, a keystore key and a Conceal
 * key chain. decode picks one decryption function and applies it to the login and then the
 * password.
 */
package com.solvatec.security_store.stores

import android.util.Base64

import com.facebook.android.crypto.keychain.AndroidConceal
import com.facebook.crypto.Entity
import com.facebook.crypto.keychain.KeyChain
import com.solvatec.security_store.data.AccountCredentials

import java.nio.charset.Charset
import java.security.Key

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

/**
 * For a 48-byte payload, bytes 0 to 15 become the IV and the remaining 32 are decrypted as UTF-8
 * text.
 */
private fun decryptAES(key: Key, encrypted: ByteArray, offset: Int = 16): String {
    // The first `offset` bytes of the payload are the IV
    val iv = ByteArray(offset).apply { System.arraycopy(encrypted, 0, this, 0, offset) }
    val ivParameterSpec = IvParameterSpec(iv)

    val aes = Ciphers.AES.cipher ?: return ""
    aes.init(Cipher.DECRYPT_MODE, key, ivParameterSpec)
    val decrypted = aes.doFinal(encrypted, offset, encrypted.size - offset)
    val charset: Charset = Charset.forName("UTF-8")
    return decrypted.toString(charset)
}

private fun decryptRSA(key: Key, encrypted: ByteArray, offset: Int = 16): String {
    // The first `offset` bytes of the payload are an IV, which RSA doesn't take
    val rsa = Ciphers.RSA.cipher ?: return ""
    rsa.init(Cipher.DECRYPT_MODE, key)
    val decrypted = rsa.doFinal(encrypted, offset, encrypted.size - offset)
    val charset: Charset = Charset.forName("UTF-8")
    return decrypted.toString(charset)
}

private fun decryptFacebook(keyChain: KeyChain, encrypted: ByteArray): String {
    val crypto = AndroidConceal.get().createDefaultCrypto(keyChain)
    val entity = Entity("RN_KEYCHAIN_DEFAULT_ALIAS")
    val decrypted = crypto.decrypt(encrypted, entity)
    val charset: Charset = Charset.forName("UTF-8")
    return decrypted.toString(charset)
}

/**
 * The when covers every Ciphers value, so adding a value forces a new branch here.
 */
fun Pair<ByteArray, ByteArray>.decode(cipher: Ciphers, key: Key, keyChain: KeyChain): AccountCredentials {
    val decryption = when (cipher) {
        Ciphers.RSA -> { ciphertext: ByteArray -> decryptRSA(key, ciphertext) }
        Ciphers.AES -> { ciphertext: ByteArray -> decryptAES(key, ciphertext) }
        Ciphers.Facebook -> { ciphertext: ByteArray -> decryptFacebook(keyChain, ciphertext) }
    }

    // The same function decrypts each half, so both must be stored under the same scheme.
    val login = decryption(this.first)
    val password = decryption(this.second)
    return AccountCredentials(password, login)
}

private fun decodeBase64(flags: Int, encrypted: String): ByteArray {
    return Base64.decode(encrypted, flags)
}

fun Pair<String, String>.base64Decode(flags: Int = Base64.DEFAULT): Pair<ByteArray, ByteArray> {
    return Pair(decodeBase64(flags, this.first), decodeBase64(flags, this.second))
}

/**
 * Returns a pair only when both halves are present; one null half yields null for the whole.
 */
fun <First : Any, Second : Any> Pair<First?, Second?>.filterNotNull(): Pair<First, Second>? {
    return if (this.first != null && this.second != null)
        Pair(this.first!!, this.second!!)
    else
        null
}
