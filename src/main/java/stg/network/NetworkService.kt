/*
 * Declares the three transport entry points. Each suspends and returns a Result whose failure side
 * is that transport's own failure type.
 */
package stg.network

import io.github.quarito.monadic.result.Result
import stg.network.http.HttpEndpoint
import stg.network.http.HttpFailure
import stg.network.signal.SignalConnection
import stg.network.signal.SignalEndpoint
import stg.network.signal.SignalFailure
import stg.network.websocket.WebSocketConnection
import stg.network.websocket.WebSocketEndpoint
import stg.network.websocket.WebSocketFailure

public interface NetworkService {
    /**
     * Response and Error are the endpoint's success and error body types; the failure side wraps
     * Error.
     */
    public suspend fun <Response : Any, Error : Any> request(
        endpoint: HttpEndpoint<out Response, out Error>
    ): Result<out Response, out HttpFailure<out Error>>

    /**
     * Yields an open signal connection or a signal failure.
     */
    public suspend fun signal(endpoint: SignalEndpoint): Result<SignalConnection, out SignalFailure>

    /**
     * Yields an open WebSocket connection or a WebSocket failure.
     */
    public suspend fun webSocket(endpoint: WebSocketEndpoint): Result<WebSocketConnection, out WebSocketFailure>
}
