package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.cart.responses.Details
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class CartSpec(private val client: NetworkClient) {

    /**
     * Every failure is logged to all three sinks before Left is returned.
     */
    suspend fun getServiceDetails(cartId: Long, cartItemId: Long): Either<NetworkResponseFailure, Details> {
        val client = client
        val requestBuilder = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/item/$cartItemId")
            method = HttpMethod.Get
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(requestBuilder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A body that fails to deserialize is reported the same way as a failed request, so a
        // successful HTTP call can still return Left.
        val result: Either<Throwable, Details> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.body<Details>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (result is Either.Right) return result

        // This cast holds because every Right result has already returned.
        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the raw URL cannot be built
        val url = runCatching { requestBuilder.url.build() }.getOrNull()
            ?: Url(requestBuilder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id stays null when there is no access token or it cannot be parsed.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        log(client.logger, failure, error)
        // The status is null when the request itself threw, because then no response exists.
        log(client.analyticsService, failure, url, responseResult.rightOrNull()?.status)
        log(client.crashlytics, failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
