package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.call.bodyNullable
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

    /**
     * Fetches the cancellation info as raw text. Every failure is logged to the logger, analytics
     * and crashlytics before being returned as Left.
     */
    suspend fun cancellationInfo(cartItemId: Long): Either<NetworkResponseFailure, String> {
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/$cartItemId/cancellationInfo")
        builder.method = HttpMethod.Get
        builder.contentType(ContentType.Application.Json)

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, String> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A null body fails the cast and becomes a Left, so Right always carries a
                // non-null string.
                Either.Right(response.right.call.bodyNullable(typeInfo<String>()) as String)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so only failures reach the URL, token and connection lookups
        // below.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return Either.Right(result.right)
        }

        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded copy of the URL when the builder cannot produce a valid one
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        // userId stays null when there is no access token or it cannot be parsed.
        val userId = if (accessToken != null) {
            parseUserId(accessToken)?.rightOrNull()
        } else {
            null
        }

        log(client.logger, failure, error)
        // Status is null when the request itself threw, since no response exists.
        log(client.analyticsService, failure, url, response.rightOrNull()?.status)
        log(client.crashlytics, failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
