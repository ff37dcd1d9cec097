/*
 * Wraps a stg.network DefaultNetworkService behind the stg.network NetworkService interface. The
 * explicit import means this is that library interface, not the NetworkService declared in this
 * package. The constructor's arguments go unchanged into one delegate built once per instance, and
 * each of the three overrides (HTTP request, signal and WebSocket) forwards its endpoint and
 * returns the delegate's Result as it is.
 */
package com.solvatec.core.network

import com.solvatec.core.network.common.header.SolvatecNetworkHeaderFactory
import com.solvatec.core.network.common.logger.SolvatecNetworkLogger
import io.github.quarito.monadic.result.Result
import stg.network.DefaultNetworkService
import stg.network.NetworkService
import stg.network.http.HttpClientEngineFactory
import stg.network.http.HttpEndpoint
import stg.network.http.HttpFailure
import stg.network.signal.SignalConnection
import stg.network.signal.SignalEndpoint
import stg.network.signal.SignalFailure
import stg.network.token.BearerTokenRefresher
import stg.network.token.BearerTokenRepository
import stg.network.websocket.WebSocketConnection
import stg.network.websocket.WebSocketEndpoint
import stg.network.websocket.WebSocketFailure

class VacationNetworkService(
    config: DefaultNetworkService.Config,
    bearerTokenRepository: BearerTokenRepository,
    bearerTokenRefresher: BearerTokenRefresher,
    httpClientEngineFactory: HttpClientEngineFactory,
    headerFactory: SolvatecNetworkHeaderFactory,
    logger: SolvatecNetworkLogger,
) : NetworkService {

    /**
     * Built once here, so every call made through one wrapper shares the same token repository,
     * refresher, engine factory, header factory and logger.
     */
    private val delegate = DefaultNetworkService(
        config = config,
        bearerTokenRepository = bearerTokenRepository,
        bearerTokenRefresher = bearerTokenRefresher,
        httpClientEngineFactory = httpClientEngineFactory,
        headerFactory = headerFactory,
        logger = logger,
    )

    override suspend fun <Response : Any, Error : Any> request(endpoint: HttpEndpoint<out Response, out Error>): Result<out Response, out HttpFailure<out Error>> {
        return delegate.request(endpoint)
    }

    override suspend fun signal(endpoint: SignalEndpoint): Result<SignalConnection, out SignalFailure> {
        return delegate.signal(endpoint)
    }

    override suspend fun webSocket(endpoint: WebSocketEndpoint): Result<WebSocketConnection, out WebSocketFailure> {
        return delegate.webSocket(endpoint)
    }
}
