/*
 * Reads credentials that another keychain layer left in the RN_KEYCHAIN preferences and decrypts
 * them with the Android keystore or a Conceal key chain. fetch turns any missing entry, unknown
 * scheme or security failure into null.
 */
package com.solvatec.security_store.stores

import android.content.Context
import android.content.SharedPreferences

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.CryptoConfig
import com.facebook.crypto.keychain.KeyChain
import com.solvatec.security_store.data.AccountCredentials

import java.security.GeneralSecurityException
import java.security.Key
import java.security.KeyStore

import kotlin.LazyThreadSafetyMode

class ReactUserCredentialsService(context: Context) : UserCredentialsService {

    /**
     * An AndroidKeyStore instance must be loaded before use; loading with null is how it is
     * opened.
     */
    private val keystore: KeyStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    }
    private val preferences: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        context.getSharedPreferences("RN_KEYCHAIN", Context.MODE_PRIVATE)
    }
    private val keyChain: KeyChain = SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256)

    override fun fetch(): AccountCredentials? {
        return try {
            val encoded = Pair(preferences.getString(":u", null), preferences.getString(":p", null))
                    .filterNotNull()
                    ?.base64Decode()
                    ?: return null

            // The :c entry names the scheme by its Ciphers key string.
            val cipher = preferences.getString(":c", null)
                    ?.let { Ciphers.findByKey(it) }
                    ?: return null

            // If the alias is absent getKey returns null, and assigning it to a non-null Key
            // throws the NullPointerException caught below.
            val key: Key = keystore.getKey("RN_KEYCHAIN_DEFAULT_ALIAS", null)
            encoded.decode(cipher, key, keyChain)
        } catch (e: GeneralSecurityException) {
            null
        } catch(e: NullPointerException) {
            null
        }
    }

    override fun clear() {
        keystore.deleteEntry("RN_KEYCHAIN_DEFAULT_ALIAS")
        preferences.edit().clear().apply()
    }
}
