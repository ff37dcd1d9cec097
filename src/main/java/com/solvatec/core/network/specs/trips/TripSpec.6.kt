package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

class TripSpec(
    private val client: NetworkClient
) {
    /**
     * Deletes an analytics value of a trip. On failure the error is logged to the logger,
     * analytics and crashlytics before being returned.
     */
    suspend fun deleteTripAnalytic(
        tripId: Long, analyticsValueId: Long
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("trips/$tripId/analytics/$analyticsValueId/delete")
            method = HttpMethod.Delete
            contentType(ContentType.Application.Json)
        }
        // Exceptions become Left values so that every failure reaches the logging below.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (cause: Throwable) {
            Either.Left(cause)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A Right here means an HTTP response arrived, not that it succeeded. Failures
                // while reading the body also become Left, so they are logged like transport
                // errors.
                Either.Right(response.right.call.body<Unit>())
            } catch (cause: Throwable) {
                Either.Left(cause)
            }
        }
        // Only a Right reaches this cast, so its Left type parameter is never read.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, Unit>
        }
        val cause = (result as Either.Left).left
        val failure = NetworkResponseFailure(cause)
        // Fall back to an encoded URL when the builder's URL cannot be built as is
        val requestUrl = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it cannot be parsed. Logging still
        // proceeds.
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.let { parseUserId(it) }?.rightOrNull()
        client.logger.log(failure, cause)
        // The status is passed only when a response arrived, and is null when execute() threw.
        client.analyticsService.log(
            failure,
            requestUrl,
            response.rightOrNull()?.status
        )
        client.crashlytics.log(
            failure,
            requestUrl,
            networkTypes,
            userId,
            cause
        )
        return Either.Left(failure)
    }
}
