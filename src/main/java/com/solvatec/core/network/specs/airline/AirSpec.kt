/*
 * Wraps three airline endpoints (airport autocomplete, multi-city search and adding flights to the
 * cart) as suspend calls that return Either instead of throwing. Each method follows the same
 * path: it builds a request, executes it through the shared client's HTTP client, and decodes the
 * body into the expected type. Any Throwable raised while sending or decoding becomes a
 * NetworkResponseFailure. That failure is reported to the client's logger, analytics and
 * crashlytics sinks before it is returned as Left. The only shared state is the injected
 * NetworkClient.
 */
package com.solvatec.core.network.specs.airline

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.airline.bodyes.AirSearchBody
import com.solvatec.core.network.specs.airline.bodyes.AirToCartBodyItem
import com.solvatec.core.network.specs.airline.responses.AirSearchResponse
import com.solvatec.core.network.specs.airline.responses.Airport
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLPath

/**
 * The client supplies the HTTP engine, the token source, the connection-info supplier and the
 * three reporting sinks used by every method below.
 */
public class AirSpec(
    internal val client: NetworkClient,
) {
    /**
     * Looks up airports matching the typed text and returns the decoded list.
     */
    public suspend fun airports(
        query: String?
    ): Either<NetworkResponseFailure, List<Airport>> {
        val builder = HttpRequestBuilder().apply {
            // The query is percent-encoded as a single path segment; a null query becomes an
            // empty segment.
            url("autocomplete/airline/internal/${query.orEmpty().encodeURLParameter()}")
            method = HttpMethod.Get
        }
        // Sending is wrapped so that errors raised while executing the request become Left values
        // rather than escaping the method.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A send failure passes through unchanged, while a decode failure on a received response
        // is caught here, so both kinds of failure reach the single reporting path.
        val result: Either<Throwable, List<Airport>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<List<Airport>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // A successful result returns early, so only failures reach the reporting steps below.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        // Report the failure to the logger, analytics and crashlytics before returning it
        val failure = NetworkResponseFailure(error)
        // If building the Url throws on malformed parts, the raw URL string is path-encoded and
        // parsed instead, so a URL can still be attached to the reports.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or when the token cannot be parsed,
        // and the failure is then reported without it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        // The status is present only when a response arrived and its body failed to decode; when
        // sending itself failed, null is passed.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Posts the search criteria and decodes the result into AirSearchResponse.
     */
    public suspend fun search(
        body: AirSearchBody?
    ): Either<NetworkResponseFailure, AirSearchResponse> {
        val builder = HttpRequestBuilder().apply {
            url("airline/search/multi")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            // A null body is passed to setBody unchanged.
            setBody(body)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // This uses the same two-stage capture as airports, with the decode target set to
        // AirSearchResponse.
        val result: Either<Throwable, AirSearchResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<AirSearchResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        // Report the failure to the logger, analytics and crashlytics before returning it
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Decodes the response as Unit, so success carries no data, and this call fails only when
     * sending or reading the response throws.
     */
    public suspend fun toCart(body: List<AirToCartBodyItem>?): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("cart/airline")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // The Right branch yields Unit, so a caller sees only whether the add-to-cart call
        // succeeded.
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        // Report the failure to the logger, analytics and crashlytics before returning it
        val failure = NetworkResponseFailure(error)
        // The URL fallback here matches the one in airports.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        // Only crashlytics receives the connection types and the user id; the logger and analytics
        // get just the failure details.
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
