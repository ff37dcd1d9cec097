/*
 * Opens a SignalR hub connection for an endpoint. It builds the URL with the endpoint's query
 * parameters, creates the connection with the shared builder config and starts it. It returns
 * either a wrapped SignalConnection or a classified SignalFailure.
 */
package stg.network.signal

import eu.gartefen.signalrkore.HttpHubConnectionBuilder
import eu.gartefen.signalrkore.HubConnectionBuilder
import io.github.quarito.monadic.result.Result
import io.github.quarito.monadic.result.map
import io.github.quarito.monadic.result.mapError
import io.ktor.http.URLBuilder

public class SignalClient(
    private val hubConnectionConfig: HttpHubConnectionBuilder.() -> Unit,
) {

    public suspend fun request(endpoint: SignalEndpoint): Result<SignalConnection, SignalFailure> {
        val urlBuilder = URLBuilder(
            endpoint.urlString
        )

        endpoint.params.forEach {
            // The values are added as already encoded, so they are not escaped again.
            urlBuilder.encodedParameters.append(it.key, it.value)
        }

        val connection = HubConnectionBuilder.create(urlBuilder.buildString(), hubConnectionConfig)
        // Any throwable from start, cancellation included, is caught and turned into an error
        // value.
        val started: Result<Unit, Throwable> = try {
            connection.start(true)
            Result.Ok(Unit)
        } catch (e: Throwable) {
            Result.Error(e)
        }
        // On failure, SignalFailure(Throwable) chooses the failure kind.
        return started
            .map { SignalConnection(connection) }
            .mapError { SignalFailure(it) }
    }
}
