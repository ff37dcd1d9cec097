package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.cart.bodyes.BookingTransferUpdateBody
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

class CartSpec(
    private val client: NetworkClient,
) {

    /**
     * Posts the transfer update for a cart item and returns the response body.
     * On failure the error is logged to the logger, analytics and crashlytics
     * and returned as a network response failure.
     */
    suspend fun updateTransfer(
        cartItemId: Long,
        body: BookingTransferUpdateBody,
    ): Either<NetworkResponseFailure, String> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartItemId/transfer/update")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // Any Throwable from executing the request becomes Left instead of propagating.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A body read failure also becomes Left, but the response stays, so analytics still gets
        // its status code.
        val result: Either<Throwable, String> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<String>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns early, so the logging below runs only on failure.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded path when the builder's URL can't be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId is null when there is no access token or it can't be parsed; logging still
        // proceeds.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        // Status is null when the request itself threw and no response exists.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkTypes, userId, error)
        return Either.Left(failure)
    }
}
