package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.trips.responses.UserAnalyticValue
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.appendEncodedPathSegments
import io.ktor.http.encodeURLPath

class TripSpec private constructor(
    private val client: NetworkClient,
) {

    suspend fun autocompleteAnalytics(
        query: String,
        analyticId: Long,
    ): Either<NetworkResponseFailure, List<UserAnalyticValue>> {
        val request = HttpRequestBuilder().apply {
            url("trips/filters/analytics/$analyticId/$query")
            method = HttpMethod.Get
        }
        // execute runs outside the decoding try so the two failure sources can be told apart.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // error holds either the exception from execute or the one from decoding the body.
        val error: Throwable = when (response) {
            is Either.Left -> response.left
            is Either.Right -> try {
                // Success leaves the function here, so only transport failures and body-decoding
                // failures reach the reporting below.
                return Either.Right(response.right.body<List<UserAnalyticValue>>())
            } catch (e: Throwable) {
                e
            }
        }

        // Failure path: map the error, gather context and report it before returning.
        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded path when the builder's URL can't be built directly.
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or it cannot be parsed; reporting still
        // goes ahead.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.let { parseUserId(it)?.rightOrNull() }
        client.logger.log(failure, error)
        // Status is present only when the request completed but its body failed to decode; it is
        // null when execute threw.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    fun cityImageUrl(cityName: String): String {
        return URLBuilder("https://cdn.travel-app.example/images/city")
            .appendEncodedPathSegments(cityName).buildString()
    }
}
