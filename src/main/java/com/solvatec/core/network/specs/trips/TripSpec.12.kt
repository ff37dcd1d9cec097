package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.EmployeeModelRequest
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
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

@Suppress("TooManyFunctions")
class TripSpec(private val client: NetworkClient) {

    suspend fun autocompleteEmployees(
        employeeModelRequest: EmployeeModelRequest,
    ): Either<NetworkResponseFailure, List<TripEmployeeResponsePart>> {
        val builder = HttpRequestBuilder().apply {
            url("trips/filters/employees")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(employeeModelRequest)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A transport error passes through unchanged, and a body that won't deserialize becomes a
        // Left too.
        val result: Either<Throwable, List<TripEmployeeResponsePart>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<List<TripEmployeeResponsePart>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (!result.isLeft()) {
            // Only a Right reaches this cast, so no Throwable is ever exposed as
            // NetworkResponseFailure.
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, List<TripEmployeeResponsePart>>
        }

        // Failure path: map the error and report it to logs, analytics and crash reporting
        val throwable = (result as Either.Left).left
        val failure = NetworkResponseFailure(throwable)
        // If building the URL throws, fall back to the raw string with its path percent-encoded,
        // so the failure can still be reported.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or it cannot be parsed, so reporting
        // never fails on it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        // The status is null when the request itself failed, and present when only body parsing
        // failed.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }
}
