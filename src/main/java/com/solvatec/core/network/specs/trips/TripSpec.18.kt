package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.trips.responses.AirCancelResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

public class TripSpec(private val client: NetworkClient) {

    public suspend fun airCancel(
        tripItemId: Long,
    ): Either<NetworkResponseFailure, AirCancelResponse> {
        val builder = HttpRequestBuilder()
        builder.url("airline/$tripItemId/refund")
        builder.method = HttpMethod.Post

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // Transport errors pass through unchanged, while a body that fails to decode also becomes
        // Left, so both kinds of failure reach the same logging path.
        val bodyEither: Either<Throwable, AirCancelResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.body<AirCancelResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns here, so connection info, tokens and the three logs below run only on
        // failure.
        val error: Throwable = when (bodyEither) {
            is Either.Right -> return bodyEither
            is Either.Left -> bodyEither.left
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded URL when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens = client.onFetchTokens()
        // User id is null when there is no access token or it cannot be parsed; logging still
        // proceeds.
        val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        // Status is non-null only when a response arrived and decoding its body failed; it is null
        // when the request itself threw.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

}
