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

    // Assigns a project to an employee on a cart item and reads back the booking part.
    // Any transport or body failure is logged and turned into a NetworkResponseFailure.
    suspend fun addEmployeeProject(
        cartItemId: Long,
        employeeId: Long,
        projectId: Long?,
    ): Either<NetworkResponseFailure, BookingItemPartResponse> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartItemId/employee/$employeeId/project")
            method = HttpMethod.Put
            contentType(ContentType.Application.Json)
            setBody(projectId)
        }
        // A thrown request leaves no response, so the status logged to analytics is then null.
        val httpResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, BookingItemPartResponse> = when (httpResult) {
            is Either.Left -> httpResult
            is Either.Right -> try {
                // Decoding runs separately from the request, so a body failure still keeps the
                // response and its status for analytics.
                Either.Right(httpResult.right.call.body<BookingItemPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Only a Right reaches this cast, so its left type is never read.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, BookingItemPartResponse>
        }
        val error = (result as Either.Left<Throwable>).left
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the builder's URL cannot be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it cannot be parsed; logging still
        // goes ahead without it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        // The same failure goes to the logger, analytics and crash reporting before it is
        // returned.
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, httpResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
