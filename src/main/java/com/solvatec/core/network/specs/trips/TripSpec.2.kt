package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.bodies.OldTripsPaginationBody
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

class TripSpec(
    private val client: NetworkClient,
) {

    suspend fun list(body: OldTripsPaginationBody): Either<NetworkResponseFailure, TripsResponse> {
        val builder = HttpRequestBuilder().apply {
            url("trips/info")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val httpResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, TripsResponse> = when (httpResult) {
            is Either.Left -> httpResult
            is Either.Right -> try {
                // Decoding runs separately, so a reply that arrived but failed to parse is still
                // reported as a failure.
                Either.Right(httpResult.right.body<TripsResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so nothing below runs for it.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // On failure, collect request context and report it to logs, analytics and crashlytics
        val failure = NetworkResponseFailure(error)
        // If the builder's URL cannot be built, the path is URL-encoded and parsed from its string
        // form, so every failure report still carries a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        // A missing or unparsable token leaves userId null; the crash report is still sent.
        val userId = accessToken?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        // Status is null when the request itself threw; it is present when only body decoding
        // failed.
        client.analyticsService.log(failure, url, httpResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
