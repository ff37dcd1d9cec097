package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.cart.bodyes.CartHotelRequest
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
    private val client: NetworkClient
) {
    /**
     * Posts a hotel cart request. Any failure is turned into a [NetworkResponseFailure] that is
     * logged and reported before it is returned.
     */
    suspend fun add(body: CartHotelRequest): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("cart/hotel")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // A failed request passes through unchanged. A failure while reading the body becomes Left
        // while response stays Right, so its status can still be reported.
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // On success the method returns here, so nothing is logged or reported.
        val exception: Throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return Either.Right(result.right)
        }

        val failure = NetworkResponseFailure(exception)
        // Fall back to an encoded URL when the builder's URL cannot be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkConnection = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId is null when no access token is present or it cannot be parsed; the crash report
        // is sent anyway.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        log(client.logger, failure, exception)
        // The status is null when the request itself threw and no response exists.
        log(client.analyticsService, failure, url, response.rightOrNull()?.status)
        log(client.crashlytics, failure, url, networkConnection, userId, exception)
        return Either.Left(failure)
    }
}
