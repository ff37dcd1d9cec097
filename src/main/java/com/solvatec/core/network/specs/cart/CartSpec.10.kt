package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath
import io.ktor.util.reflect.typeInfo

class CartSpec(
    private val client: NetworkClient,
) {
    // Sends a PUT request attaching an employee document to a cart item; any failure is
    // reported to the logger, analytics and crashlytics before being returned.
    suspend fun addEmployeeDocument(
        cartItemId: Long,
        employeeId: Long,
        documentId: Long,
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/item/$cartItemId/employees/$employeeId/documents/$documentId")
            method = HttpMethod.Put
            contentType(ContentType.Application.Json)
        }
        // Any throwable from sending the request, cancellation included, is captured here instead
        // of propagating.
        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val bodyEither: Either<Throwable, Unit> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                // The body is still read for a Unit result, so an error while reading it also
                // counts as a failure.
                Either.Right(responseEither.right.call.bodyNullable(typeInfo<Unit>()) as Unit)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Only failures continue past this point; success returns without any reporting.
        val e = when (bodyEither) {
            is Either.Left -> bodyEither.left
            is Either.Right -> return Either.Right(bodyEither.right)
        }
        val failure = NetworkResponseFailure(e)
        // Falls back to an encoded URL when the builder's URL cannot be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens = client.onFetchTokens()
        val accessToken = tokens.access?.let { AccessToken(it) }
        // userId stays null when there is no access token or it cannot be parsed, and reporting
        // still goes ahead.
        val userId = accessToken?.parseUserId()?.rightOrNull()
        client.logger.log(failure, e)
        // Status is null when the request failed before any response arrived.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, e)
        return Either.Left(failure)
    }
}
