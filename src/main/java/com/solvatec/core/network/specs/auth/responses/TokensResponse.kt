/*
 * Serializable holder for access and refresh tokens; either may be null.
 */
package com.solvatec.core.network.specs.auth.responses

import kotlinx.serialization.Serializable

@Serializable
public data class TokensResponse(
    public val accessToken: String?,
    public val refreshToken: String?
)
