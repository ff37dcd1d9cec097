/*
 * Posts a taxi cart request through the shared network client and returns either the decoded
 * MessageDto or a NetworkResponseFailure. Errors from sending the request and from decoding the
 * body both become a Left. On any failure the method gathers the request URL, the connection types
 * and a user id, reports the failure to the logger, analytics and crashlytics, and then returns
 * it.
 */
package com.solvatec.core.network.specs.taxi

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

class TaxiSpec(internal val client: NetworkClient) {
    suspend fun addToCart(voucher: TaxiToCartRequest?): Either<NetworkResponseFailure, MessageDto> {
        val builder = HttpRequestBuilder().apply {
            url("taxi/to-cart")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(voucher)
        }

        // Any Throwable thrown while executing the request is caught here, so transport errors
        // come back as a Left instead of escaping the suspend call.
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, MessageDto> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // A decoding error turns the result into a Left while responseResult stays Right,
                // so analytics can still report the HTTP status.
                Either.Right(responseResult.right.call.body<MessageDto>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        if (result is Either.Right) return result
        val error = (result as Either.Left).left

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded URL when the builder cannot produce one directly
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id stays null when no access token is present.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null only when the request itself failed and no response was received.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
