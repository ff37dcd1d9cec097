package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class CartSpec(
    private val client: NetworkClient,
) {

    /**
     * Deletes an analytics value from a cart: sends the delete and reads the
     * response. On failure it logs the error, gathers connection and token
     * details, and reports the failure to analytics and crash reporting.
     */
    suspend fun deleteCartAnalyticsValue(
        cartId: Long,
        analyticsValueId: Long,
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/analytics/$analyticsValueId")
            method = HttpMethod.Delete
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (responseResult) {
            is Either.Left -> Either.Left(responseResult.left)
            is Either.Right -> try {
                // Reading the body can still fail after a response arrived, so that failure is
                // also turned into a Left while responseResult keeps the response.
                Either.Right(responseResult.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so all reporting below runs only on failure.
        val exception = when (result) {
            is Either.Right -> return Either.Right(result.right)
            is Either.Left -> result.left
        }
        // One failure object is shared by logger, analytics and crash reporting.
        val failure = NetworkResponseFailure(exception)
        // Fall back to a path-encoded URL when the builder cannot produce one as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or it cannot be parsed, and crash
        // reporting still runs.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, exception)
        // Status is null when the request itself threw, and present when only reading the body
        // failed.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, exception)
        return Either.Left(failure)
    }

}
