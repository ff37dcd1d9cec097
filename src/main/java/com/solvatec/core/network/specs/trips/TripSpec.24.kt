package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.TrainCancelResponse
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

    /**
     * Posts the cancellation of train item [itemId] and decodes the reply.
     * On failure the error is logged to the logger, analytics and crashlytics
     * and returned as a Left.
     */
    suspend fun trainCancel(itemId: Long): Either<NetworkResponseFailure, TrainCancelResponse> {
        val builder = HttpRequestBuilder().apply {
            url("train/cancel/$itemId")
            method = HttpMethod.Post
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A transport failure passes through unchanged, and a decoding failure also becomes a
        // Left, so one error path handles both.
        val bodyResult: Either<Throwable, TrainCancelResponse> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.call.body<TrainCancelResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so the logging below runs only on failure.
        val error = when (bodyResult) {
            is Either.Left -> bodyResult.left
            is Either.Right -> return bodyResult
        }

        // The same failure is logged to all three sinks and returned.
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the raw URL cannot be built
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or it does not parse; crashlytics still
        // gets the report.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // Status is null when execute threw and no response was received, so only body-decoding
        // failures carry a status.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
