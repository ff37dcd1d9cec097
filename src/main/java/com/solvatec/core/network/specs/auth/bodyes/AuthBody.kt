/*
 * Serializable holder pairing a userName with a password, both required when decoding.
 */
package com.solvatec.core.network.specs.auth.bodyes

import kotlinx.serialization.Serializable

@Serializable
data class AuthBody(
    val userName: String,
    val password: String,
)
