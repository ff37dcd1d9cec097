package stg.network.websocket

/**
 * Taken as raw text and handed to the request builder unchecked.
 */
data class WebSocketEndpoint(val urlString: String)
