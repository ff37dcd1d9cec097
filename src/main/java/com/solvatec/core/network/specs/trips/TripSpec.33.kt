package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.RefundResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec(
    private val client: NetworkClient,
) {
    /**
     * Fetches the VIP hall refund for itemId and reports every failure to the logger, analytics
     * and crashlytics before returning it.
     */
    suspend fun vipHallRefund(
        itemId: Long,
    ): Either<NetworkResponseFailure, RefundResponse> {
        val builder = HttpRequestBuilder()
        builder.url("vipHall/$itemId/refund")
        builder.method = HttpMethod.Get

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // A send error passes through unchanged, so transport and body-decoding errors reach the
        // same failure path.
        val bodyResult: Either<Throwable, RefundResponse> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.body<RefundResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so the reporting below runs only on failure.
        if (!bodyResult.isLeft()) return bodyResult

        val error = (bodyResult as Either.Left).left
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded copy of the raw URL when the builder's URL can't be built.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or it can't be parsed; reporting still
        // goes ahead.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.let { parseUserId(it) }
            ?.rightOrNull()

        client.logger.log(failure, error)
        // Status is null when no response arrived.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkTypes, userId, error)
        return Either.Left(failure)
    }
}
