/*
 * Reads or wipes previously stored credentials; fetch gives null when nothing is usable.
 */
package com.solvatec.security_store.stores

import com.solvatec.security_store.data.AccountCredentials

interface UserCredentialsService {
    fun fetch(): AccountCredentials?
    fun clear()
}
