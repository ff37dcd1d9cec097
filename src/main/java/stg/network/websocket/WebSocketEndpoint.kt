package stg.network.websocket

import stg.network.http.HttpAuthorizationScheme

/**
 * Taken as raw text and handed to the request builder unchecked. The bearer-token authorization
 * scheme is used by default.
 */
data class WebSocketEndpoint(
    val urlString: String,
    val useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
)
