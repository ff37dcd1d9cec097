/*
 * Holds the account store and the credentials service side by side, exposing both directly.
 */
package com.solvatec.security_store

import com.solvatec.security_store.stores.AccountSecurityStore
import com.solvatec.security_store.stores.UserCredentialsService

class SecureStoreService(val accountSecurityStore: AccountSecurityStore,
                         val userCredentialsService: UserCredentialsService) {}
