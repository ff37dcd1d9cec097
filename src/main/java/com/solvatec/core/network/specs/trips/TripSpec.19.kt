package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.mapping.JsonString
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath
import io.ktor.util.reflect.typeInfo

class TripSpec(private val client: NetworkClient) {

    // Requests the voucher URL for an item; on failure the error is logged together with
    // the request URL, the connection types and the user id taken from the access token.
    suspend fun tripVoucher(itemId: Long): Either<NetworkResponseFailure, JsonString> {
        val builder = HttpRequestBuilder()
        builder.url("voucher/$itemId/url")
        builder.method = HttpMethod.Get

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val body: Either<Throwable, JsonString> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A null body fails the cast to JsonString and is caught, so an empty response
                // becomes a failure, not a success.
                Either.Right(response.right.call.bodyNullable(typeInfo<JsonString>()) as JsonString)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // A successful body returns here, so only failures reach the logging below.
        val error: Throwable = when (body) {
            is Either.Left -> body.left
            is Either.Right -> return body
        }

        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded URL when the builder's URL can't be built directly
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens = client.onFetchTokens()
        val accessToken = tokens.access?.let { AccessToken(it) }
        // The user id is null when there is no access token or it can't be parsed; logging still
        // goes ahead without it.
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        // Status is null when the request itself threw and no response exists.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
