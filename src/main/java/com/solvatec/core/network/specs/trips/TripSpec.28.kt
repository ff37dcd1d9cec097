package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.HotelCancelResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec internal constructor(
    private val client: NetworkClient,
) {

    // Cancels a hotel booking; on failure logs it to the logger, analytics and crashlytics.
    suspend fun hotelCancel(itemId: Long): Either<NetworkResponseFailure, HotelCancelResponse> {
        val builder = HttpRequestBuilder()
        builder.url("hotels/$itemId/cancel")
        builder.method = HttpMethod.Post

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // Decoding is attempted only when a response arrived; a transport error passes through
        // unchanged.
        val result: Either<Throwable, HotelCancelResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.body<HotelCancelResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // A successful result returns here, so connection types, tokens and the URL are gathered
        // only on failure.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the raw URL cannot be parsed.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id stays null when there is no access token or it cannot be parsed; the crash
        // report still goes out.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when the request itself threw, and present when only decoding the
        // body failed.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

}
