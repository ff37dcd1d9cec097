/*
 * Decoded token pair; both strings lack defaults, so decoding fails if either field is missing.
 */
package com.solvatec.core.network.specs.auth.responses

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val accessToken: String,
    val refreshToken: String
)
