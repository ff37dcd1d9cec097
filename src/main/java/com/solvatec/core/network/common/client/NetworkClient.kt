package com.solvatec.core.network.common.client

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.NetworkConnectionInfoSupplier
import com.solvatec.core.network.common.endpoint.NetworkEndpointScope
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.http.Url
import io.ktor.http.encodeURLPath
import timber.log.Timber

internal class NetworkClient(
    val httpClient: HttpClient,
    val logger: Timber.Tree,
    val analyticsService: AnalyticsService,
    val crashlytics: FirebaseCrashlytics,
    val networkConnectionInfoSupplier: NetworkConnectionInfoSupplier,
    val onFetchTokens: suspend () -> NetworkService.BearerTokens,
) {
    suspend fun <Response : Any> request(
        endpoint: NetworkEndpointScope.HttpEndpoint<Response>
    ): Either<NetworkResponseFailure, Response> {
        // The raw response result is kept apart so that when only body decoding fails, its HTTP
        // status can still go to analytics; if the request itself threw, the status is null.
        val responseEither = Either.catch { httpClient.request(endpoint.httpRequestBuilder) }
        return responseEither
            .flatMap { response -> Either.catch { response.body<Response>(endpoint.responseTypeInfo) } }
            .mapLeft { exception ->
                val failure = NetworkResponseFailure(exception)

                // Fall back to the encoded raw URL if the builder can't produce a valid one
                val requestUrl = runCatching {
                    endpoint.httpRequestBuilder.url.build()
                }.getOrNull() ?: Url(endpoint.httpRequestBuilder.url.buildString().encodeURLPath())

                val networkConnectionTypes = networkConnectionInfoSupplier.getNetworkConnectionTypes()

                // This runs on every failure, outside Either.catch, so an exception from
                // onFetchTokens escapes instead of becoming a Left.
                val accessToken = onFetchTokens()
                    .access
                    ?.let(::AccessToken)

                // userId is null when there is no access token or parseUserId returns a Left.
                val userId = accessToken
                    ?.let { parseUserId(it) }
                    ?.rightOrNull()

                // The same failure goes to Timber, analytics and Crashlytics; only the Crashlytics
                // report carries connection types and the user id.
                log(logger, failure, exception)
                log(analyticsService, failure, requestUrl, responseEither.rightOrNull()?.status)
                log(crashlytics, failure, requestUrl, networkConnectionTypes, userId, exception)

                failure
            }
    }

    /**
     * Inline and reified so the body type comes from Response at the call site. The inline body
     * reads the constructor properties, so they can't be private.
     */
    suspend inline fun <reified Response> request(
        block: (HttpRequestBuilder) -> Unit,
    ): Either<NetworkResponseFailure, Response> {
        // The builder is built once so the URL can be logged from it on failure.
        val httpRequestBuilder = HttpRequestBuilder().apply(block)
        val responseEither = Either.catch { httpClient.request(httpRequestBuilder) }
        return responseEither
            .flatMap { response -> Either.catch { response.body<Response>() } }
            .mapLeft { exception ->
                val failure = NetworkResponseFailure(exception)

                // Fall back to the encoded raw URL if the builder can't produce a valid one
                val requestUrl = runCatching {
                    httpRequestBuilder.url.build()
                }.getOrNull() ?: Url(httpRequestBuilder.url.buildString().encodeURLPath())

                val networkConnectionTypes = networkConnectionInfoSupplier.getNetworkConnectionTypes()

                val accessToken = onFetchTokens()
                    .access
                    ?.let(::AccessToken)

                val userId = accessToken
                    ?.let { parseUserId(it) }
                    ?.rightOrNull()

                log(logger, failure, exception)
                log(analyticsService, failure, requestUrl, responseEither.rightOrNull()?.status)
                log(crashlytics, failure, requestUrl, networkConnectionTypes, userId, exception)

                failure
            }
    }
}
