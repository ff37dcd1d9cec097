package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.cart.bodyes.BookingAddEmployeeBody
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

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

class CartSpec(
    private val client: NetworkClient,
) {

    suspend fun addEmployee(
        body: BookingAddEmployeeBody.BookingAddEmployee,
    ): Either<NetworkResponseFailure, List<BookingItemPartResponse>> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/items/employee")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A response that arrived but can't be decoded into the list is also a failure, and its
        // status is still reported below.
        val result: Either<Throwable, List<BookingItemPartResponse>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<List<BookingItemPartResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so only failures reach the reporting below.
        val cause = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Turn the error into a failure and report it to the logger, analytics and crashlytics.
        val failure = NetworkResponseFailure(cause)
        // If building the URL throws, fall back to a path-encoded Url from the raw string so the
        // failure can still be reported with a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The userId is null when there is no access token or it can't be parsed.
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, cause)
        // The status is null when the request itself threw and no response exists.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }

}
