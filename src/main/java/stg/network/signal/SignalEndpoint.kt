/*
 * Describes a hub to connect to: its base URL, extra query parameters and authorization scheme.
 */
package stg.network.signal

import stg.network.http.HttpAuthorizationScheme

public data class SignalEndpoint(
    public val urlString: String,
    public val params: Map<String, String> = mapOf(),
    public val useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
)
