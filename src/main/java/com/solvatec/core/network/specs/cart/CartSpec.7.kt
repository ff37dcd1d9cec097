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
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

class CartSpec(private val client: NetworkClient) {

    public suspend fun editCartName(
        cartId: Long,
        newName: String,
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/name")
            method = HttpMethod.Put
            contentType(ContentType.Application.Json)
            setBody(newName)
        }
        val responseEither = Either.catch { HttpStatement(builder, client.httpClient).execute() }
        // A received response can still fail while its body is read; both failures share the
        // reporting below.
        val result = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> Either.catch { responseEither.right.body<Unit>() }
        }
        if (!result.isLeft()) return result

        // Failure path: map the error, gather context and report it before returning.
        val error = result.left
        val failure = NetworkResponseFailure(error)
        // If building the URL throws, the path is percent-encoded and parsed again so the reports
        // still carry an address.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or it fails to parse; reporting still
        // goes ahead.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        // Status is null when execute itself failed, since no response exists then.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
