package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.tags.dto.TagDto

import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec(private val client: NetworkClient) {

    /**
     * Returns the decoded tags; any request or decoding exception becomes a Left after being
     * reported to all three sinks.
     */
    suspend fun autocompleteTags(query: String): Either<NetworkResponseFailure, List<TagDto>> {
        val httpRequestBuilder = HttpRequestBuilder().apply {
            url("trips/filters/tags/$query")
            method = HttpMethod.Get
        }
        val httpResponse = runCatching {
            client.httpClient.prepareRequest(httpRequestBuilder).execute()
        }
        // A thrown request and an undecodable body share the same failure reporting below.
        val exception = when (httpResponse.isSuccess) {
            true -> {
                val httpResponseResult = runCatching<List<TagDto>> {
                    httpResponse.getOrThrow().call
                        .body<List<TagDto>>()
                }
                when (httpResponseResult.isSuccess) {
                    true -> return Either.Right(httpResponseResult.getOrThrow())
                    // A failed Result always holds an exception, so this is never null.
                    false -> httpResponseResult.exceptionOrNull()!!
                }
            }
            false -> httpResponse.exceptionOrNull()!!
        }
        val failure = NetworkResponseFailure(exception)
        // Falls back to a path-encoded URL when the builder's URL cannot be built as is
        val url = runCatching { httpRequestBuilder.url.build() }.getOrNull()
            ?: Url(httpRequestBuilder.url.buildString().encodeURLPath())
        val networkType = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Null without an access token or when parsing fails; reporting still proceeds.
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, exception)
        // Status is null when the request itself threw.
        client.analyticsService.log(failure, url, httpResponse.getOrNull()?.status)
        client.crashlytics.log(failure, url, networkType, userId, exception)
        return Either.Left(failure)
    }
}
