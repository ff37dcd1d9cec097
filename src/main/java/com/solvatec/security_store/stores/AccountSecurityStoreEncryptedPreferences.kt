/*
 * Keeps one login and password in an encrypted preferences file whose keys and values are
 * encrypted under a keystore-held master key. The file is opened lazily on first use; update
 * writes both entries in one synchronous commit and clear empties it.
 */
package com.solvatec.security_store.stores

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.solvatec.security_store.data.AccountCredentials

class AccountSecurityStoreEncryptedPreferences(applicationContext: Context) : AccountSecurityStore {

    companion object {
        private const val FILE_NAME = "accountStore.security"
        private const val LOGIN = "login"
        private const val PASSWORD = "password"
    }

    private val sharedPreferences: SharedPreferences by lazy {
        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        EncryptedSharedPreferences.create(
                FILE_NAME,
                masterKey,
                applicationContext,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
    }

    override fun getInfo(): AccountCredentials? {
        // Either entry missing gives null, so a half-written account reads as none.
        val login = sharedPreferences.getString(LOGIN, null) ?: return null
        val password = sharedPreferences.getString(PASSWORD, null) ?: return null
        return AccountCredentials(password, login)
    }

    override fun update(account: AccountCredentials) {
        // Both values go in one editor, and commit writes them synchronously before returning.
        sharedPreferences.edit()
                .apply {
                    putString(LOGIN, account.login)
                    putString(PASSWORD, account.password)
                }
                .commit()
    }

    override fun clear() {
        sharedPreferences.edit().clear().commit()
    }
}
