/*
 * Serializable request body holding a single email string, encoded under the field name "email".
 */
package com.solvatec.core.network.specs.auth.bodyes

import kotlinx.serialization.Serializable

@Serializable
data class ForgotBody(
    val email: String
)
