/*
 * Wraps an open Ktor WebSocket session, sending values as JSON text frames and decoding incoming
 * frames with the shared Json.
 */
package stg.network.websocket

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

public class WebSocketConnection internal constructor(
    private var session: DefaultClientWebSocketSession,
    private val json: Json,
) {
    /**
     * Each frame's bytes are read as UTF-8 text and decoded; a payload the serializer rejects
     * makes the flow throw. Frames are split among collectors rather than copied to each.
     */
    fun <T> receive(serializer: KSerializer<T>): Flow<T> =
        session.incoming
            .receiveAsFlow()
            .map { frame -> json.decodeFromString(serializer, frame.data.decodeToString()) }

    suspend fun <T> send(data: T, serializer: KSerializer<T>) =
        session.send(Frame.Text(json.encodeToString(serializer, data)))

    suspend fun cancel() =
        session.close()

    /**
     * Reflects the session's coroutine scope being active.
     */
    val isConnected: Boolean
        get() = session.isActive
}
