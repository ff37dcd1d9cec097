package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.responses.TripsResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

// Holds the client it works with and the request that lists trips,
// including the token lookup and the logging of any failure.
class TripSpec(internal val client: NetworkClient) {

    suspend fun list(body: TripsPaginationBody?): Either<NetworkResponseFailure, TripsResponse> {
        val builder = HttpRequestBuilder().apply {
            url("trips/info")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        val httpEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val bodyEither: Either<Throwable, TripsResponse> = when (httpEither) {
            is Either.Left -> httpEither
            is Either.Right -> try {
                // A response that arrives but cannot be decoded into TripsResponse also becomes a
                // failure, and is logged like a transport error.
                Either.Right(httpEither.right.body<TripsResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // A decoded response returns here, so the token lookup and all logging run only on
        // failure.
        val error = when (bodyEither) {
            is Either.Left -> bodyEither.left
            is Either.Right -> return bodyEither
        }

        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        // userId stays null when there is no access token or it cannot be parsed, and the failure
        // is still logged.
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        // Status is null when the request itself threw, so analytics still gets a status for
        // failures that only happened while decoding the body.
        client.analyticsService.log(failure, url, httpEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
