/*
 * Pairs a password with a login; note the password comes first.
 */
package com.solvatec.security_store.data

data class AccountCredentials(val password: String, val login: String)
