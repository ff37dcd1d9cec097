/*
 * Serializable request body carrying one refresh token string as field "refreshToken".
 */
package com.solvatec.core.network.specs.auth.bodyes

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenBody(
    val refreshToken: String
)
