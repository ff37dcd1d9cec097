package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.NetworkService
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
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec(private val client: NetworkClient) {
    // Fetches city suggestions for the autocomplete filter. On failure it resolves the
    // request URL, connection types and user id, logs the failure and returns it.
    suspend fun autocompleteCities(
        query: String,
    ): Either<NetworkResponseFailure, List<String>> {
        val request = HttpRequestBuilder {
            url(urlString = "trips/filters/cities/$query")
            method = HttpMethod.Get
        }
        val responseResult = Either.catch {
            HttpStatement(
                builder = request,
                client = client.httpClient,
            ).execute()
        }
        // A body that fails to decode as a list of strings becomes a Left, just like a transport
        // error.
        val bodyResult = responseResult.flatMap { response ->
            Either.catch { response.body<List<String>>() }
        }

        return if (bodyResult is Either.Left) {
            val exception = bodyResult.left
            val failure = NetworkResponseFailure(exception)
            // Building the URL can throw on characters the raw query leaves in the path, so the
            // fallback percent-encodes the path and parses it again.
            val url = runCatching { request.url.build() }.getOrNull()
                ?: request.url.buildString().encodeURLPath().let(::Url)
            val connectTypeState = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
            val tokensState = client.onFetchTokens() as NetworkService.BearerTokens
            val accessToken = tokensState.access?.let(::AccessToken)
            // The user id stays null when there is no access token or it cannot be parsed, so
            // logging still proceeds.
            val userId = accessToken?.let { parseUserId(it) }?.rightOrNull()
            client.logger.log(failure, exception)
            client.analyticsService.log(
                failure,
                url,
                responseResult.rightOrNull()?.status,
            )
            client.crashlytics.log(
                failure,
                url,
                connectTypeState,
                userId,
                exception,
            )
            Either.Left(failure)
        } else {
            bodyResult as Either.Right
        }
    }

}
