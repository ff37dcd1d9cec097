/*
 * Sends push-notification bind and unbind requests as JSON POSTs through the shared NetworkClient,
 * and returns an Either that holds Unit on success or a NetworkResponseFailure. Both methods
 * follow the same path: build the request, run it, read the body as Unit, and if either step
 * throws, wrap the throwable and report it. The client supplies the HTTP client, the token source,
 * the connection-type supplier and the three sinks: logger, analytics and crashlytics.
 */
package com.solvatec.core.network.specs.push

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.push.requests.PushBindRequest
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

/**
 * Holds no state of its own, so every call reads fresh tokens and connection types from the
 * client.
 */
class PushSpec(internal val client: NetworkClient) {
    suspend fun bind(
        body: PushBindRequest
    ): Either<NetworkResponseFailure, Unit> {
        // The builder stays in scope after the call because the failure path rebuilds the request
        // URL from it.
        val builder = HttpRequestBuilder()
        builder.url("push-notification/bind")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)
        builder.setBody(body)
        // Any exception from sending the request becomes a Left here, so nothing propagates to the
        // caller.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // An exception while reading the body is also turned into a Left, which keeps one
                // failure path for transport and body errors.
                Either.Right(response.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // On success the value is a Right, so the cast only relabels the unused Left type.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, Unit>
        }
        // Turn the error into a failure and report it to logger, analytics and crashlytics
        val throwable = (result as Either.Left).left
        val failure = NetworkResponseFailure(throwable)
        // If build() throws on a malformed URL, the raw string is path-encoded and parsed instead,
        // so the reports still get a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Stays null when there is no access token or the token cannot be parsed, and crashlytics
        // then receives a null user id.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        // The status is null when the request itself threw and no response exists.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }

    /**
     * Mirrors bind, and only the path differs, so a change to the failure handling must be made in
     * both methods.
     */
    suspend fun unbind(
        body: PushBindRequest
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder()
        builder.url("push-notification/unbind")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)
        builder.setBody(body)
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, Unit>
        }
        // Turn the error into a failure and report it to logger, analytics and crashlytics
        val throwable = (result as Either.Left).left
        val failure = NetworkResponseFailure(throwable)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        // The status is only present when the response arrived and reading its body failed.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }
}
