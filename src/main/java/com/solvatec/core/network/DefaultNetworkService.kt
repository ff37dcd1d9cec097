package com.solvatec.core.network

import com.solvatec.core.network.common.HeaderInterceptor
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.resources.Resources
import io.ktor.client.request.headers
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * A getter, so it is re-evaluated on every access; both provider kinds yield the mobile URL.
 */
val NetworkService.BaseUrlProvider.mobileBaseUrl: String
    get() = when (this) {
        is NetworkService.BaseUrlProvider.Static -> value.mobile
        is NetworkService.BaseUrlProvider.Dynamic -> value.value.mobile
    }

/**
 * With expectSuccess, non-2xx responses throw instead of returning; bearer auth is installed only
 * when auth is true.
 */
internal fun configureHttpClient(
    baseUrl: DefaultNetworkService.ApiUrlVersion,
    config: NetworkService.Config,
    headerInterceptor: HeaderInterceptor,
    onFetchTokens: suspend () -> NetworkService.BearerTokens,
    onUpdateToken: suspend (NetworkService.BearerTokens) -> NetworkService.BearerTokens,
    auth: Boolean,
): HttpClientConfig<*>.() -> Unit = {
    expectSuccess = true
    if (auth) {
        install(Auth) {
            bearer {
                // The provider caches these until a refresh or invalidateBearerTokens clears them.
                loadTokens { onFetchTokens().toKtorBearerTokens() }
                // Refreshing passes the currently stored tokens to the update callback
                refreshTokens { onUpdateToken(onFetchTokens()).toKtorBearerTokens() }
            }
        }
    }

    install(ContentNegotiation) {
        json(
            Json {
                // Unknown server fields are skipped rather than failing decoding; encodeDefaults
                // also sends properties left at their defaults.
                ignoreUnknownKeys = true
                isLenient = true
                encodeDefaults = true
                prettyPrint = config.isLoggingEnabled
            },
        )
    }

    install(HttpTimeout) {
        connectTimeoutMillis = config.connectTimeout.inWholeMilliseconds
        requestTimeoutMillis = config.requestTimeout.inWholeMilliseconds
        socketTimeoutMillis = config.socketTimeout.inWholeMilliseconds
    }

    defaultRequest {
        // Requests resolve against the versioned base, while headers are computed from the plain
        // API URL.
        url(baseUrl.versionBaseUrl)
        headers(headerInterceptor(apiUrl = baseUrl.url))
    }

    install(Resources)
    if (config.isLoggingEnabled) {
        install(Logging) {
            logger = createHttpLogger()
            level = LogLevel.ALL
        }
    }
}

private fun createHttpLogger(): Logger =
    object : Logger {
        override fun log(message: String) {
            Timber.i("OkHttp: $message")
        }
    }

/**
 * Missing tokens become empty strings because Ktor's BearerTokens fields are non-null.
 */
private fun NetworkService.BearerTokens.toKtorBearerTokens() =
    BearerTokens(
        accessToken = access ?: "",
        refreshToken = refresh ?: "",
    )

/*
Clears the cached bearer tokens of the auth provider,
so they are loaded again on the next request.
 */
fun HttpClient.invalidateBearerTokens() {
    try {
        ((authProviders.filterIsInstance<BearerAuthProvider>()).first()).clearToken()
    } catch (ise: IllegalStateException) {
        Timber.tag("TOKEN_INVALIDATION_ERROR").e(ise.stackTraceToString())
    }
}
