package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec internal constructor(private val client: NetworkClient) {

    public suspend fun taxiCancel(itemId: Long): Either<NetworkResponseFailure, Unit> {
        val request = HttpRequestBuilder().apply {
            url("taxi/$itemId/cancel")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // Reading the body can fail even after the request succeeded.
                Either.Right(response.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (!result.isLeft()) {
            // The result is a Right here, so the cast changes only its unused Left type parameter.
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, Unit>
        }
        val error = (result as Either.Left).left

        // Map the error to a failure and report it with the request context.
        val failure = NetworkResponseFailure(error)
        // build() can throw on a malformed URL, so the fallback encodes the raw path string and
        // still gives the reports a URL.
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or it cannot be parsed.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        // The status is null when the request itself threw and no response exists.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

}
