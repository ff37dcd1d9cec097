/*
 * Names the ways stored credentials can be encrypted, each with the key string saved beside the
 * data; findByKey returns null for unknown strings.
 */
package com.solvatec.security_store.stores

import javax.crypto.Cipher

enum class Ciphers(val key: String, val cipher: Cipher?) {
    AES("KeystoreAESCBC",
            Cipher.getInstance(listOf("AES", "CBC", "PKCS7Padding").joinToString("/"))),
    Facebook("FacebookConceal", null),
    RSA("KeystoreRSAECB",
            Cipher.getInstance(listOf("RSA", "ECB", "PKCS1Padding").joinToString("/")));

    companion object {
        fun findByKey(key: String) =
                values().find { it.key == key }
    }
}
