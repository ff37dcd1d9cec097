package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.mapping.JsonString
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

class TripSpec(private val client: NetworkClient) {

    // Requests a trip's plan link; on failure it logs to the logger, analytics and crashlytics.
    suspend fun getPlanLink(
        tripId: Long,
        employeeId: Long,
        addVouchers: Boolean,
    ): Either<NetworkResponseFailure, JsonString> {
        val request = HttpRequestBuilder().apply {
            // The Boolean is written into the path as "true" or "false".
            url("trips/$tripId/employee/$employeeId/$addVouchers/plan")
            method = HttpMethod.Get
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // Body decoding is caught apart from the request so that a response that arrived but
        // failed to parse still passes its HTTP status to analytics.
        val bodyResult: Either<Throwable, JsonString> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.body<JsonString>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so logging runs only on failure.
        val error = when (bodyResult) {
            is Either.Left -> bodyResult.left
            is Either.Right -> return bodyResult
        }
        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded path when the builder cannot produce a valid Url.
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it cannot be parsed; the crash log
        // is still sent without it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        // The status is null when the request itself threw, as no response exists then.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
