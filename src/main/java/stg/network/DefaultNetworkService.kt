/*
 * Sends HTTP requests and opens signal and WebSocket connections, all through Ktor clients built
 * from one shared configuration recipe. Plain HTTP requests go through one of two clients built
 * once at construction: one has bearer authentication and one does not, and each endpoint's
 * authorization scheme picks between them. Signal and WebSocket calls build a fresh client on
 * every call. That client's base URL comes from the endpoint's own URL when one can be derived,
 * and from Config otherwise. Token refresh calls back into this service's own request method.
 */
package stg.network

import eu.gartefen.signalrkore.AutomaticReconnect
import io.github.quarito.monadic.result.Result
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.header
import kotlinx.serialization.json.Json
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import stg.network.header.HeaderFactory
import stg.network.http.HttpAuthorizationScheme
import stg.network.http.HttpClient
import stg.network.http.HttpClientEngineFactory
import stg.network.http.HttpEndpoint
import stg.network.http.HttpFailure
import stg.network.json.JsonFactory
import stg.network.logger.Logger
import stg.network.logger.asKtorLogger
import stg.network.logger.asSignalLogger
import stg.network.signal.SignalClient
import stg.network.signal.SignalConnection
import stg.network.signal.SignalEndpoint
import stg.network.signal.SignalFailure
import stg.network.token.BearerTokenRefresher
import stg.network.token.BearerTokenRepository
import stg.network.token.bearerToken
import stg.network.url.Url
import stg.network.url.baseUrl
import stg.network.websocket.WebSocketClient
import stg.network.websocket.WebSocketConnection
import stg.network.websocket.WebSocketEndpoint
import stg.network.websocket.WebSocketFailure

/**
 * The engine, json and both HTTP clients are built in declaration order as soon as the constructor
 * runs, so config and all factories must already be usable at that point.
 */
public class DefaultNetworkService(
    private val config: Config,
    private val bearerTokenRepository: BearerTokenRepository,
    private val bearerTokenRefresher: BearerTokenRefresher,
    private val httpClientEngineFactory: HttpClientEngineFactory = HttpClientEngineFactory(),
    private val jsonFactory: JsonFactory = JsonFactory.Default,
    private val headerFactory: HeaderFactory = HeaderFactory.Default,
    private val logger: Logger? = null,
) : NetworkService {

    /**
     * One engine is shared by both HTTP clients and by every per-call signal client.
     */
    private val engineFactory = httpClientEngineFactory.create()

    /**
     * Only the WebSocket path uses this instance; pretty printing is on exactly when a logger was
     * supplied, which keeps logged bodies readable.
     */
    private val json = Json(jsonFactory.create()) {
        prettyPrint = logger != null
    }

    /**
     * Serves endpoints with HttpAuthorizationScheme.None; no Auth plugin is installed on it.
     */
    private val httpClientWithoutAuth = HttpClient(engineFactory, configureHttpClient(authEnabled = false), logger)

    /**
     * Uses the same recipe with the bearer Auth plugin installed.
     */
    private val httpClientWithAuth = HttpClient(engineFactory, configureHttpClient(authEnabled = true), logger)

    override suspend fun <Response : Any, Error : Any> request(
        endpoint: HttpEndpoint<out Response, out Error>
    ): Result<out Response, out HttpFailure<out Error>> {
        // The when is exhaustive over the scheme, so adding a scheme needs a new branch here and
        // in signal and webSocket.
        val client = when (endpoint.useAuthorizationScheme) {
            HttpAuthorizationScheme.None -> httpClientWithoutAuth
            HttpAuthorizationScheme.BearerToken -> httpClientWithAuth
        }
        return client.request(endpoint = endpoint)
    }

    override suspend fun signal(endpoint: SignalEndpoint): Result<SignalConnection, out SignalFailure> {
        val authEnabled = when (endpoint.useAuthorizationScheme) {
            HttpAuthorizationScheme.None -> false
            HttpAuthorizationScheme.BearerToken -> true
        }
        // When baseUrl() derives a base from the endpoint URL, that base is used; when it returns
        // null, Config.baseUrl applies instead.
        val endpointUrl = Url(endpoint.urlString).baseUrl() ?: config.baseUrl

        // A new Ktor client and SignalClient are built on each call; only the engine is shared
        // between them.
        val client = SignalClient {
            httpClient = io.ktor.client.HttpClient(
                engineFactory,
                configureHttpClient(authEnabled = authEnabled, baseUrl = endpointUrl),
            )

            skipNegotiate = false
            automaticReconnect = AutomaticReconnect.Active
            // The qualified this is needed because inside the builder the name logger refers to
            // the builder's own property, which is set only when this service has a logger.
            this@DefaultNetworkService.logger?.let { logger = it.asSignalLogger() }
        }
        return client.request(endpoint = endpoint)
    }

    override suspend fun webSocket(endpoint: WebSocketEndpoint): Result<WebSocketConnection, out WebSocketFailure> {
        // Bearer auth is installed only when the endpoint names the bearer token scheme.
        val authEnabled = when (endpoint.useAuthorizationScheme) {
            HttpAuthorizationScheme.None -> false
            HttpAuthorizationScheme.BearerToken -> true
        }
        // WebSocketClient receives the configuration lambda rather than a built client, together
        // with the service-level json.
        val client = WebSocketClient(
            configureHttpClient(authEnabled = authEnabled, baseUrl = Url(endpoint.urlString).baseUrl() ?: config.baseUrl),
            json,
        )
        return client.webSocket(endpoint = endpoint)
    }

    /**
     * Returns a configuration lambda rather than a client, so each caller applies it to its own
     * engine; baseUrl defaults to Config.baseUrl, which is what the two shared HTTP clients use.
     */
    private fun configureHttpClient(authEnabled: Boolean, baseUrl: Url = config.baseUrl): HttpClientConfig<*>.() -> Unit =
        {
            expectSuccess = true

            install(WebSockets)

            if (authEnabled) {
                // The refresher is handed this service together with the tokens being refreshed.
                install(Auth) {
                    bearerToken(
                        bearerTokenRepository = bearerTokenRepository,
                        refreshTokens = { oldTokens -> with(bearerTokenRefresher) { this@DefaultNetworkService.request(oldTokens) } },
                    )
                }
            }

            val json = Json(jsonFactory.create()) {
                // Each configured client gets its own Json, again pretty printed only when logging
                // is on.
                prettyPrint = logger != null
            }
            install(ContentNegotiation) {
                json(json)
            }

            install(HttpTimeout) {
                // Durations are truncated to whole milliseconds; with the defaults, each timeout
                // is 600000 ms.
                connectTimeoutMillis = config.connectTimeout.inWholeMilliseconds
                requestTimeoutMillis = config.requestTimeout.inWholeMilliseconds
                socketTimeoutMillis = config.socketTimeout.inWholeMilliseconds
            }

            defaultRequest {
                // Relative endpoint paths resolve against this base URL.
                url(baseUrl.urlString)
                // headerFactory is asked for headers for this base URL, and each key/value pair is
                // added as a default header.
                headerFactory.create(baseUrl.urlString).forEach { (key, value) ->
                    header(key, value)
                }
            }

            logger?.let { logger ->
                install(Logging) {
                    // ALL logs request and response lines, headers and bodies.
                    level = LogLevel.ALL
                    this.logger = logger.asKtorLogger()
                }
            }
        }

    /**
     * Only baseUrl is required; each timeout defaults to ten minutes.
     */
    public data class Config(
        val baseUrl: Url,
        val connectTimeout: Duration = 10.minutes,
        val requestTimeout: Duration = 10.minutes,
        val socketTimeout: Duration = 10.minutes,
    )
}
