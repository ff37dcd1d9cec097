/*
 * Wraps the transfer endpoints of a shared NetworkClient as suspend functions that return Either
 * instead of throwing. Each method follows the same sequence: build a request, execute it, decode
 * the body into the expected type, then either return the decoded value or report the failure. Any
 * throwable from sending or decoding is wrapped in a NetworkResponseFailure. That failure is sent
 * to the client's logger, analytics and crash reporting before it is returned as Left. The only
 * state involved is the client, which supplies the HTTP engine, the token source and the three
 * reporting sinks.
 */
package com.solvatec.core.network.specs.transfer

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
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
import io.ktor.http.encodeURLPath
import io.ktor.http.encodeURLPathPart

/**
 * Request paths are given as relative strings without scheme or host, so the final address depends
 * on how client.httpClient is configured.
 */
class TransferSpec(internal val client: NetworkClient) {

    /**
     * Sends the body as JSON by POST and decodes the reply as CheckTimeResponse.
     */
    suspend fun checkTime(
        body: CheckTimeBody,
    ): Either<NetworkResponseFailure, CheckTimeResponse> {
        // The builder is kept in a variable because the failure branch reads its URL again to
        // report where the call went.
        val builder = HttpRequestBuilder().apply {
            url("transfer-service/checkTime")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // Sending and decoding are caught separately so the raw HttpResponse survives a decoding
        // error, and its status can still be reported.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A transport failure is passed through unchanged. A decoding failure becomes a new Left
        // while response stays Right.
        val result: Either<Throwable, CheckTimeResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<CheckTimeResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Generic arguments are erased at runtime, so the cast returns the same Right instance
        // unchanged. Only the declared Left type differs.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, CheckTimeResponse>
        }
        // The cast cannot fail here because the isLeft check above has already returned on every
        // Right.
        val error = (result as Either.Left<Throwable>).left
        // Report the failure to the logger, analytics and crash reporting
        val failure = NetworkResponseFailure(error)
        // If build() throws on this builder's URL, the fallback percent-encodes the raw URL string
        // and parses that instead, so reporting still gets a Url.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // This is null when there is no access token or when parsing the user id fails.
        // rightOrNull discards the parse error instead of raising it.
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        // The status is null when the request never completed, and present when it completed but
        // decoding failed. For example, an HTML error page returned for a JSON call reports that
        // page's status.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        // Callers receive only the wrapped failure. The original throwable is inside it and has
        // already been sent to all three sinks.
        return Either.Left(failure)
    }

    /**
     * Sends a GET with no body or content type and decodes the reply as a list of
     * TransferSearchDto.
     */
    suspend fun history(
    ): Either<NetworkResponseFailure, List<TransferSearchDto>> {
        val builder = HttpRequestBuilder().apply {
            url("transfer/history")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, List<TransferSearchDto>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // The list type is written out in full so the decoder knows the element type
                // despite erasure.
                Either.Right(response.right.body<List<TransferSearchDto>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, List<TransferSearchDto>>
        }
        val error = (result as Either.Left<Throwable>).left
        // Report the failure to the logger, analytics and crash reporting
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Looks up transfer addresses for free text typed by the user, passed in the path rather than
     * in a query string.
     */
    suspend fun autocomplete(
        query: String,
    ): Either<NetworkResponseFailure, List<TransferAddressDto>> {
        val builder = HttpRequestBuilder().apply {
            // The query is encoded as a single path segment, so a space in "a b" is sent as
            // "a%20b" and cannot break the path.
            url("transfer-autocomplete/${query.encodeURLPathPart()}")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, List<TransferAddressDto>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<List<TransferAddressDto>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, List<TransferAddressDto>>
        }
        val error = (result as Either.Left<Throwable>).left
        // Report the failure to the logger, analytics and crash reporting
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The token is fetched only on failure, so successful calls never read it.
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Posts a RecommendTimeBody as JSON and decodes the reply as RecommendTimeResponse. Errors are
     * handled the same way as in checkTime.
     */
    suspend fun getRecommendedTime(
        body: RecommendTimeBody,
    ): Either<NetworkResponseFailure, RecommendTimeResponse> {
        val builder = HttpRequestBuilder().apply {
            url("transfer-service/recommendedTime")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // Any Throwable is caught, including coroutine cancellation, which is then reported and
        // returned as Left like any other failure.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, RecommendTimeResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<RecommendTimeResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, RecommendTimeResponse>
        }
        val error = (result as Either.Left<Throwable>).left
        // Report the failure to the logger, analytics and crash reporting
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Sends a TransferSearchDto, the same type that history returns, as the JSON search body.
     */
    suspend fun search(
        body: TransferSearchDto
    ): Either<NetworkResponseFailure, TransferSearchResponse> {
        val builder = HttpRequestBuilder().apply {
            url("transfer-service/search")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, TransferSearchResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // Decoding is the last step that can fail before the result is returned.
                Either.Right(response.right.body<TransferSearchResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, TransferSearchResponse>
        }
        val error = (result as Either.Left<Throwable>).left
        // Report the failure to the logger, analytics and crash reporting
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        // Connection types are read at failure time, so they describe the network when the error
        // is reported, not when the request started.
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        // The failure path always ends here after the three reporting calls, unless one of those
        // calls throws.
        return Either.Left(failure)
    }

}
