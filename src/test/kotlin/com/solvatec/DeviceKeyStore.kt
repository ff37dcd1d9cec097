/*
 * Registers a JCA provider named AndroidKeyStore whose KeyStore and AES KeyGenerator both work on
 * the one PKCS12 store held in this object. A key generated through the provider is stored under
 * the alias from its parameters, so a later lookup by that alias through the KeyStore finds it.
 * Nothing is written to disk, so keys last only as long as the JVM. Certificate entries and
 * raw-byte key entries are not supported.
 */
package com.solvatec

import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Stand-in for the phone's hardware key store ("AndroidKeyStore"), which Robolectric lacks: the
 * app's encrypted preferences keep their master key here, in a software key store in memory.
 * Install it before the Application is created.
 */
object DeviceKeyStore {
    /**
     * Every entry is stored and read under this empty password; the password argument callers pass
     * is ignored.
     */
    private val password = CharArray(0)
    /**
     * load(null, null) creates the empty store, which a KeyStore needs before any entry can be
     * set.
     */
    private val keys: KeyStore = KeyStore.getInstance("PKCS12").apply { load(null, null) }

    fun install() {
        // A second call finds the provider already registered and adds nothing, and an existing
        // AndroidKeyStore provider is left in place.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }

    class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "the device key store, in memory") {
        init {
            // The classes are registered by name, and JCA creates them reflectively. Store and
            // AesKeyGenerator must therefore stay public with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys.getKey(alias, DeviceKeyStore.password)
        /**
         * No certificates are kept: chain and certificate lookups return null, and no entry ever
         * counts as a certificate entry.
         */
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = keys.getCreationDate(alias)
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            keys.setKeyEntry(alias, key, DeviceKeyStore.password, chain)
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) = keys.deleteEntry(alias)
        override fun engineAliases(): Enumeration<String> = keys.aliases()
        override fun engineContainsAlias(alias: String): Boolean = keys.containsAlias(alias)
        override fun engineSize(): Int = keys.size()
        override fun engineIsKeyEntry(alias: String): Boolean = keys.isKeyEntry(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * store and load do nothing, so a caller's load(null) succeeds and the store is never
         * saved.
         */
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
    }

    /** Makes an AES key under the alias that the key's parameters (KeyGenParameterSpec) name. */
    class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias = ""
        private var size = 256

        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            size = keysize
        }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // The alias and size are read by reflection through their getter names, so any spec
            // with getKeystoreAlias and getKeySize works. A size of zero or less, such as -1,
            // becomes 256.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            size = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
        }

        override fun engineGenerateKey(): SecretKey {
            // The SunJCE provider is named so the request never resolves to this provider's own
            // AES generator.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            keys.setKeyEntry(alias, key, password, null)
            return key
        }
    }
}
