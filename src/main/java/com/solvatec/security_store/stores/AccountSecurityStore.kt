/*
 * Reads, overwrites and wipes one stored account; getInfo gives null when none.
 */
package com.solvatec.security_store.stores

import com.solvatec.security_store.data.AccountCredentials

interface AccountSecurityStore {
    fun getInfo(): AccountCredentials?
    fun update(account: AccountCredentials)
    fun clear()
}
