package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec(
    private val client: NetworkClient,
) {

    // Sends the trip action, reads a Boolean body and, on failure,
    // logs and reports the error before returning it.
    suspend fun tripAction(
        id: Long,
        data: TripServiceActionData,
    ): Either<NetworkResponseFailure, Boolean> {
        val builder = HttpRequestBuilder()
        builder.url("trips/$id")
        builder.method = HttpMethod.Post
        builder.header("Content-Type", "application/json")
        builder.setBody(data)

        val httpResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A body that fails to decode as Boolean becomes the same failure as a transport error.
        // Decoding is attempted only when a response arrived.
        val bodyResult: Either<Throwable, Boolean> = when (httpResult) {
            is Either.Left -> Either.Left(httpResult.left)
            is Either.Right -> try {
                Either.Right(httpResult.right.body<Boolean>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so the URL, connection and token lookups below run only on
        // failure.
        val error = when (bodyResult) {
            is Either.Left -> bodyResult.left
            is Either.Right -> return Either.Right(bodyResult.right)
        }

        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded URL string when the builder cannot produce a valid Url
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id stays null when there is no access token or it fails to parse. The failure
        // is still logged and reported.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when the request threw before any response, so analytics can tell
        // transport errors from HTTP ones.
        client.analyticsService.log(failure, url, httpResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
