/*
 * Serializable holder pairing a token with a password; neither field has a default.
 */
package com.solvatec.core.network.specs.auth.bodyes

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordBody(
    val token: String,
    val password: String,
)
