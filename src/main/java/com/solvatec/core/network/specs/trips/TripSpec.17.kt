package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.AirRefundInfo
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec(private val client: NetworkClient) {

    /**
     * Fetches the refund sum for an air trip item. Failures are mapped to a response
     * failure and logged to the logger, analytics and crashlytics.
     */
    suspend fun airRefund(tripItemId: Long): Either<NetworkResponseFailure, AirRefundInfo> {
        val client = this.client
        val builder = HttpRequestBuilder().apply {
            // For example, trip item 42 gives "airline/42/refund/sum".
            url("airline/${tripItemId}/refund/sum")
            method = HttpMethod.Get
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // Execution and decoding are caught separately, so a decoding failure still keeps the
        // response and its status for logging.
        val result: Either<Throwable, AirRefundInfo> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.body<AirRefundInfo>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Here result is Right, so only its right type matters and the cast leaves the value
        // unchanged.
        @Suppress("UNCHECKED_CAST")
        if (!result.isLeft()) return result as Either<NetworkResponseFailure, AirRefundInfo>

        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user ID is null when there is no access token or it cannot be parsed, and logging
        // goes on without it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        log(client.logger, failure, error)
        // Status is null when the request itself failed, and present only when the body could not
        // be decoded.
        log(client.analyticsService, failure, url, responseResult.rightOrNull()?.status)
        log(client.crashlytics, failure, url, networkConnectionTypes, userId, error)
        return Either.Left(failure)
    }
}
