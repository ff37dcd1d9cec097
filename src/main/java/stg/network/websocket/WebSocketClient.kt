/*
 * Opens WebSocket sessions through one lazily built Ktor HttpClient and wraps each started
 * session, together with the shared Json, in a WebSocketConnection. Exceptions thrown while
 * opening are caught and turned into a WebSocketFailure result instead of propagating.
 */
package stg.network.websocket

import io.github.quarito.monadic.result.Result
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.url
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json

internal class WebSocketClient(
    private val webSocketConfig: HttpClientConfig<*>.() -> Unit,
    private val json: Json,
) {
    /**
     * PUBLICATION mode may let concurrent first accesses each build a client, but only the first
     * stored instance is kept and returned from then on.
     */
    internal val client: HttpClient by lazy(mode = LazyThreadSafetyMode.PUBLICATION) {
        HttpClient(webSocketConfig)
    }

    suspend fun webSocket(endpoint: WebSocketEndpoint): Result<WebSocketConnection, out WebSocketFailure> {
        // The WebSockets plugin hands the session back already started, so only opening it can
        // fail here.
        val started: Result<DefaultClientWebSocketSession, Throwable> = try {
            Result.Ok(client.webSocketSession { url(endpoint.urlString) })
        } catch (e: Throwable) {
            Result.Error(e)
        }
        return when (started) {
            is Result.Ok -> Result.Ok(WebSocketConnection(started.ok, json))
            is Result.Error -> Result.Error(started.error.WebSocketFailure())
        }
    }

    /**
     * IOException and cancellation map to fixed variants; any other throwable keeps only its
     * message, which may be null.
     */
    private fun Throwable.WebSocketFailure(): WebSocketFailure =
        when (this) {
            is IOException -> WebSocketFailure.NoConnection
            is CancellationException -> WebSocketFailure.Cancellation
            else -> WebSocketFailure.Unknown(message)
        }
}
