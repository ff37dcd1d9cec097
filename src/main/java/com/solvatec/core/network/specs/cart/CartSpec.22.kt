package com.solvatec.core.network.specs.cart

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
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

internal class CartSpec(
    private val client: NetworkClient,
) {
    /**
     * Posts a violation message for one cart item. On failure the error is logged to the
     * logger, analytics and crashlytics and returned as [Either.Left].
     */
    suspend fun setViolationMessage(
        cartItemId: Long,
        message: JsonString,
    ): Either<NetworkResponseFailure, Unit> {
        val request = HttpRequestBuilder()
            .apply {
                url("nativeCart/item/$cartItemId/violation/message")
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(message)
            }
        val responseResult: Either<Throwable, HttpResponse> = try {
            // Any throwable from executing the request becomes Left instead of escaping the
            // method.
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val bodyResult: Either<Throwable, Unit> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // Failures while reading the body are also collected as Left, so they take the
                // same logging path as failures while sending.
                Either.Right(responseResult.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // The cast only re-types the Left side of a value known to be Right, so nothing is
        // converted at runtime.
        @Suppress("UNCHECKED_CAST")
        val error = when (bodyResult) {
            is Either.Left -> bodyResult.left
            is Either.Right -> return bodyResult as Either<NetworkResponseFailure, Unit>
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded URL when the builder cannot produce a valid one
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id stays null when there is no access token or it cannot be parsed. Crashlytics
        // still receives the failure.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.let { parseUserId(it)?.rightOrNull() }

        client.logger.log(failure, error)
        // The status is null when the request itself threw, and present when only reading the body
        // failed.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
