/*
 * Closed, serializable set of WebSocket failure kinds, so a when over them needs no else branch.
 */
package stg.network.websocket

import kotlinx.serialization.Serializable

@Serializable
sealed interface WebSocketFailure {
    @Serializable
    data object NoConnection : WebSocketFailure

    @Serializable
    data object Cancellation : WebSocketFailure

    @Serializable
    data class Unknown(
        val message: String?,
    ) : WebSocketFailure
}
