package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.NetworkService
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

class CartSpec(private val client: NetworkClient) {

    // Sends a PUT that attaches an analytics value to a cart. On any failure the error is
    // logged, reported to analytics and crashlytics, and returned as a Left.
    suspend fun addCartAnalyticsValue(
        cartId: Long,
        analyticsValueId: Long,
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/$cartId/analytics/$analyticsValueId")
        builder.method = HttpMethod.Put

        // Failures thrown while executing are kept as values so they can be reported below.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // An execute failure passes through unchanged, so the body is read only when a response
        // arrived.
        val parsed: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // On success, return before any token fetch, connection lookup or reporting.
        if (parsed is Either.Right) return parsed

        val error = (parsed as Either.Left).left
        val failure = NetworkResponseFailure(error)

        // Fall back to an encoded URL when the builder cannot produce one directly
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        // Null when there is no access token or it cannot be parsed; the crash report is still
        // sent without a user id.
        val userId = tokens.access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // Status is null when the request itself threw and no response was received.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

}
