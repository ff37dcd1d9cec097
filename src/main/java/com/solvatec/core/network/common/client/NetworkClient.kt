/*
 * Sends HTTP requests through a Ktor client, decodes the body, and turns any thrown exception into
 * a NetworkResponseFailure returned as the Left of an Either. On failure, both request overloads
 * rebuild the request URL, read the connection types and the user id from the current access
 * token, then pass the failure to three sinks in order: the Timber tree, the analytics service and
 * Crashlytics. Each sink's extension chooses what to record for each failure kind, and analytics
 * and Crashlytics skip some kinds entirely. The inline overload repeats the endpoint overload's
 * steps for a builder lambda and a reified response type.
 */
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
import com.google.firebase.crashlytics.setCustomKeys
import com.solvatec.core.network.common.analytics.NetworkAnalyticEvent
import io.ktor.http.HttpStatusCode

/**
 * Holds the collaborators shared by both request overloads; onFetchTokens and the connection
 * supplier are only consulted on the failure path.
 */
class NetworkClient(
    val httpClient: HttpClient,
    val logger: Timber.Tree,
    val analyticsService: AnalyticsService,
    val crashlytics: FirebaseCrashlytics,
    val networkConnectionInfoSupplier: NetworkConnectionInfoSupplier,
    val onFetchTokens: suspend () -> NetworkService.BearerTokens,
) {
    suspend fun <Response> request(
        endpoint: NetworkEndpointScope.HttpEndpoint<Response>
    ): Either<NetworkResponseFailure, Response> {
        // The send and the body decode are caught separately, and responseEither is kept so that a
        // response which arrived but failed to decode can still report its status to analytics.
        val responseEither = Either.catch { httpClient.request(endpoint.httpRequestBuilder) }
        return responseEither
            .flatMap { response -> Either.catch { response.body<Response>(endpoint.responseTypeInfo) } }
            .mapLeft { exception ->
                val failure = NetworkResponseFailure(exception)

                // Fall back to the encoded raw URL if the builder can't produce a valid one
                val requestUrl = runCatching {
                    // build() can throw on a malformed URL; the raw string is then path-encoded so
                    // the Url constructor can still produce something to report.
                    endpoint.httpRequestBuilder.url.build()
                }.getOrNull() ?: Url(endpoint.httpRequestBuilder.url.buildString().encodeURLPath())

                val networkConnectionTypes = networkConnectionInfoSupplier.getNetworkConnectionTypes()

                // Runs on every failure, including cancellation; a null access token leaves userId
                // null.
                val accessToken = onFetchTokens()
                    .access
                    ?.let(::AccessToken)

                // A token whose user id can't be parsed yields a Left, which becomes null here.
                val userId = accessToken
                    ?.parseUserId()
                    ?.rightOrNull()

                logger.log(failure, exception)
                // The status is null when sending itself threw, and holds the received status when
                // only decoding failed, for example 200 with an unreadable body.
                analyticsService.log(failure, requestUrl, responseEither.rightOrNull()?.status)
                crashlytics.log(failure, requestUrl, networkConnectionTypes, userId, exception)

                failure
            }
    }

    /**
     * Applies the lambda to a fresh HttpRequestBuilder and decodes with the reified type instead
     * of the endpoint's TypeInfo; the failure handling matches the endpoint overload.
     */
    suspend inline fun <reified Response> request(
        requestBuilder: HttpRequestBuilder.() -> Unit,
    ): Either<NetworkResponseFailure, Response> {
        val httpRequestBuilder = HttpRequestBuilder().apply(requestBuilder)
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
                    ?.parseUserId()
                    ?.rightOrNull()

                logger.log(failure, exception)
                analyticsService.log(failure, requestUrl, responseEither.rightOrNull()?.status)
                crashlytics.log(failure, requestUrl, networkConnectionTypes, userId, exception)

                failure
            }
    }
}

/**
 * [log] NetworkResponseFailure message in the logger. 
 */
fun Timber.Tree.log(networkResponseFailure: NetworkResponseFailure, throwable: Throwable?) {
    // Logs at error level with the throwable attached, picking a message per failure kind; HTTP
    // failures include the code, so 404 gives "Client error (404)".
    return e(
        throwable,
        when (networkResponseFailure) {
            NetworkResponseFailure.CoroutinesCancellation -> {
                "The request has been canceled"
            }

            NetworkResponseFailure.NoConnection -> {
                "Failed to connect to the server"
            }

            NetworkResponseFailure.Parsing -> {
                "Could not perform response serialization"
            }

            is NetworkResponseFailure.Internal -> {
                "Couldn't complete the request"
            }

            is NetworkResponseFailure.Response -> when (val status = networkResponseFailure.status) {
                is HttpError.ClientRequestError -> {
                    "Client error (${status.code})"
                }

                is HttpError.RedirectResponseError -> {
                    "Redirect Response (${status.code})"
                }

                is HttpError.ServerError -> {
                    "Server error (${status.code})"
                }
            }
        }
    )
}

/**
 * Maps a failure to an analytics reason; null means no event is sent, which happens for
 * cancellation, internal errors and redirect responses.
 */
private fun logAnalyticReason(
    failure: NetworkResponseFailure,
) = when (failure) {
    NetworkResponseFailure.CoroutinesCancellation -> null
    NetworkResponseFailure.NoConnection -> NetworkAnalyticEvent.NetworkFailure.Reason.Connection
    is NetworkResponseFailure.Internal -> null
    NetworkResponseFailure.Parsing -> NetworkAnalyticEvent.NetworkFailure.Reason.Parsing
    is NetworkResponseFailure.Response -> when (failure.status) {
        is HttpError.ClientRequestError -> {
            NetworkAnalyticEvent.NetworkFailure.Reason.Client
        }
        is HttpError.RedirectResponseError -> {
            null
        }
        is HttpError.ServerError -> {
            NetworkAnalyticEvent.NetworkFailure.Reason.Server
        }
    }
}

/**
 * Picks the status attached to the event: Parsing reports the received response's status, which
 * may be null, Response converts its own code (503 gives HttpStatusCode 503), and every other kind
 * reports none.
 */
private fun logStatusCode(
    failure: NetworkResponseFailure,
    responseStatusCode: HttpStatusCode?,
) = when (failure) {
    NetworkResponseFailure.CoroutinesCancellation -> null
    NetworkResponseFailure.NoConnection -> null
    is NetworkResponseFailure.Internal -> null
    NetworkResponseFailure.Parsing -> responseStatusCode
    is NetworkResponseFailure.Response -> HttpStatusCode.fromValue(failure.status.code)
}

/**
 * [log] NetworkResponseFailure in the network analytic. 
 */
suspend fun AnalyticsService.log(
    failure: NetworkResponseFailure,
    url: Url,
    responseStatusCode: HttpStatusCode?,
) {
    // The event is sent only when a reason exists, so NoConnection is sent with a null status
    // while redirects are never sent.
    logAnalyticReason(failure)?.let {
        log(
            NetworkAnalyticEvent.NetworkFailure(
                url = url,
                httpStatusCode = logStatusCode(failure, responseStatusCode),
                reason = it,
            ),
        )
    }
}

/**
 * [log] NetworkResponseFailure in the FirebaseCrashlytics. 
 */
fun FirebaseCrashlytics.log(
    networkResponseFailure: NetworkResponseFailure,
    url: Url,
    connectionTypes: Map<String, Boolean>,
    userId: String?,
    throwable: Throwable?,
) {
    // Only Internal, NoConnection and Parsing reach Crashlytics; cancellations and HTTP error
    // responses return without recording anything.
    when (networkResponseFailure) {
        NetworkResponseFailure.CoroutinesCancellation -> {
            return
        }

        is NetworkResponseFailure.Response -> {
            return
        }

        is NetworkResponseFailure.Internal -> {
            // Keys are set before recordException so they travel with this report; each connection
            // type name becomes a boolean key, and the userId key is skipped when null.
            setCustomKeys {
                userId?.let { key("userId", it) }
                connectionTypes.forEach { (type, available) -> key(type, available) }
            }
            recordException(Exception("Internal error on connecting $url", throwable))
        }

        NetworkResponseFailure.NoConnection -> {
            setCustomKeys {
                userId?.let { key("userId", it) }
                connectionTypes.forEach { (type, available) -> key(type, available) }
            }
            recordException(Exception("Failed to connect to $url", throwable))
        }

        NetworkResponseFailure.Parsing -> {
            // Parsing failures attach only the userId, not the connection types.
            userId?.let { setCustomKey("userId", it) }
            recordException(Exception("Failed to parse the response from $url", throwable))
        }
    }
}
