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
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

class CartSpec internal constructor(private val client: NetworkClient) {

    // Reserves a cart item; on failure the error is reported to the logger,
    // analytics and crash reporting before being returned.
    suspend fun reserveItem(cartItemId: Long): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/$cartItemId/reserve")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // A transport failure passes through unchanged; only a received response has its body
        // read.
        val bodyResult: Either<Throwable, Unit> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns here, so the reporting below runs only on failure.
        val error: Throwable = when (bodyResult) {
            is Either.Right -> return bodyResult
            is Either.Left -> bodyResult.left
        }

        val failure = NetworkResponseFailure(error)
        // If building the URL throws, fall back to the raw string with its path percent-encoded,
        // so reporting still gets a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        // User id stays null without an access token or when parsing it fails.
        val userId = if (accessToken != null) {
            parseUserId(accessToken)?.rightOrNull()
        } else {
            null
        }

        client.logger.log(failure, error)
        // Status is null when the request itself failed and no response exists; a body failure
        // still reports the real status.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
