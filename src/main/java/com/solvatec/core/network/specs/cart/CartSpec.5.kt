package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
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

class CartSpec(
    private val client: NetworkClient,
) {

    // Sends a delete request for the given cart item ids and reads the reply; on failure
    // the error is logged and reported to the analytics and crash reporting services.
    suspend fun removeService(ids: List<Long>): Either<NetworkResponseFailure, Unit> {
        // The builder is kept after sending because its url is reused in the failure reports.
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/items")
        builder.method = HttpMethod.Delete
        builder.contentType(ContentType.Application.Json)
        builder.setBody(ids)

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // The body is read in a separate step so that, if only the read fails, the response and
        // its status are still kept for the analytics report.
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // A success returns here, so the reporting below runs only on failure.
        val throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(throwable)

        // Falls back to an encoded path when the builder's url cannot be built as is
        val requestUrl = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionInfo = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // A missing access token, or one whose user id cannot be parsed, gives a null user id, and
        // reporting still goes ahead.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, throwable)
        // The status is null when the request itself threw before any response arrived.
        client.analyticsService.log(failure, requestUrl, response.rightOrNull()?.status)
        client.crashlytics.log(failure, requestUrl, connectionInfo, userId, throwable)

        return Either.Left(failure)
    }

}
