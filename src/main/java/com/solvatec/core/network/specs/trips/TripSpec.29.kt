package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.TaxiRefundResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec(
    private val client: NetworkClient,
) {

    suspend fun taxiRefund(itemId: Long): Either<NetworkResponseFailure, TaxiRefundResponse> {
        val client = this.client
        val builder = HttpRequestBuilder()
        builder.url("taxi/$itemId/refund")
        builder.method = HttpMethod.Get

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // A transport failure is carried through unchanged; only a received response is decoded,
        // and a decode failure becomes Left too.
        val bodyResult: Either<Throwable, TaxiRefundResponse> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.call.body<TaxiRefundResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here without any logging.
        if (!bodyResult.isLeft()) {
            return bodyResult as Either.Right
        }

        // Failure path: collect request context and report the error before returning it
        val error = (bodyResult as Either.Left).left
        val failure = NetworkResponseFailure(error)
        // Building the URL can throw on malformed input, so the fallback percent-encodes the raw
        // string to still have a Url to report.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it does not parse, so reporting
        // never fails on it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // Status is null when no response arrived.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
