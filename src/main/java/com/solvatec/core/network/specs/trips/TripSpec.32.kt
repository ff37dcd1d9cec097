package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.CancelResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

internal class TripSpec(
    private val client: NetworkClient,
) {
    /**
     * Sends a cancel request for a transfer. On failure the error is logged and
     * reported to analytics and crash reporting before it is returned.
     */
    suspend fun transferCancel(
        itemId: Long,
    ): Either<NetworkResponseFailure, CancelResponse> {
        val builder = HttpRequestBuilder().apply {
            url("transfer/$itemId/cancel")
            method = HttpMethod.Post
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A response that arrives but cannot be decoded as CancelResponse also becomes a failure,
        // so decode errors are reported like transport errors.
        val result: Either<Throwable, CancelResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<CancelResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so the logging below runs only on failure.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        // The same failure is sent to every log and returned.
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // User id is null when there is no access token or it cannot be parsed; the crash report
        // is still sent.
        val userId = client.onFetchTokens().access
            ?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        // Status is null when the request itself threw, since no response exists then.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
