package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.TripDetailResponse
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

    /**
     * Loads one trip. When the request or the body cannot be read, the failure is
     * logged, reported to analytics and crashlytics, and returned as a left value.
     */
    suspend fun trip(id: Long): Either<NetworkResponseFailure, TripDetailResponse> {
        val request = HttpRequestBuilder().apply {
            url("trips/$id")
            method = HttpMethod.Get
        }

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (throwable: Throwable) {
            Either.Left(throwable)
        }

        // A request failure passes through unchanged, so the left value holds either the transport
        // error or the body-reading error.
        val body: Either<Throwable, TripDetailResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<TripDetailResponse>())
            } catch (throwable: Throwable) {
                Either.Left(throwable)
            }
        }

        // A right value carries no failure value, so retyping its left side only changes the
        // static type and returns the decoded trip as is.
        @Suppress("UNCHECKED_CAST")
        if (!body.isLeft()) return body as Either<NetworkResponseFailure, TripDetailResponse>

        // Only a left value reaches this line.
        val throwable = (body as Either.Left).left
        val requestFailure = NetworkResponseFailure(throwable)
        // Fall back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())

        val networkType = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it cannot be parsed; reporting
        // still goes ahead.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(requestFailure, throwable)
        // The status is null when the request itself failed, and present when only reading the
        // body failed.
        client.analyticsService.log(requestFailure, url, response.rightOrNull()?.status)
        client.crashlytics.log(requestFailure, url, networkType, userId, throwable)
        return Either.Left(requestFailure)
    }

}
