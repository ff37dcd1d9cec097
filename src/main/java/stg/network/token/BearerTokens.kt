/*
 * Value pair of an access token, which is sent in request headers, and a refresh token.
 */
package stg.network.token

public data class BearerTokens(
    val access: String,
    val refresh: String,
)
