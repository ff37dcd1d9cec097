package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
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
    private val client: NetworkClient
) {
    suspend fun newTripDetail(id: Long): Either<NetworkResponseFailure, NewTripDetailResponse> {
        val httpRequest = HttpRequestBuilder().apply {
            url("trips/$id")
            method = HttpMethod.Get
        }
        // Transport errors become a Left, so every failure path reaches the shared logging below
        // instead of throwing.
        val httpResponse: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(httpRequest, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val cause: Throwable = when (httpResponse) {
            is Either.Left -> httpResponse.left
            is Either.Right -> try {
                // The return sits inside try so a decode failure of the body is also caught and
                // reported, while the HTTP status stays available for analytics.
                return Either.Right(httpResponse.right.call.body<NewTripDetailResponse>())
            } catch (e: Throwable) {
                e
            }
        }

        val failure = NetworkResponseFailure(cause)
        // Fall back to an encoded URL when the builder's URL can't be built as is
        val url = runCatching { httpRequest.url.build() }.getOrNull()
            ?: Url(httpRequest.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Null when there is no access token or the user id can't be parsed; logging still
        // proceeds.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, cause)
        // Status is null when no response was received.
        client.analyticsService.log(failure, url, httpResponse.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }
}
