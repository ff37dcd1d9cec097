package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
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

class CartSpec(private val client: NetworkClient) {

    suspend fun deleteEmployee(
        employeeId: Long,
        itemsId: List<Int>?
    ): Either<NetworkResponseFailure, List<BookingItemPartResponse>> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/items/employee/$employeeId/delete")
            method = HttpMethod.Delete
            contentType(ContentType.Application.Json)
            setBody(itemsId)
        }

        val responseEither: Either<Throwable, HttpResponse> = try {
            // Any error thrown while sending becomes Left instead of propagating.
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, List<BookingItemPartResponse>> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                // Decoding errors also become Left, while responseEither keeps the response so its
                // status can still be reported.
                Either.Right(responseEither.right.call.body<List<BookingItemPartResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // A successful result returns here, so only failures reach the diagnostics below.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // On failure: build the failure, collect diagnostics and report it to logger, analytics and crashlytics
        val failure = NetworkResponseFailure(error)
        // If building the URL throws, the path is percent-encoded and parsed again, so failure
        // reports still carry a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or it cannot be parsed, and the report
        // goes out without it.
        val userId = client.onFetchTokens().access
            ?.let(::AccessToken)
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when the request itself failed, because only a received response has
        // one.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
