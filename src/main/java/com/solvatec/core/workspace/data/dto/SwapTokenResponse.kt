/*
 * Serializable pair of access and refresh token strings; both fields are required.
 */
package com.solvatec.core.workspace.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class SwapTokenResponse(
    val accessToken: String,
    val refreshToken: String
)
