package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.cart.responses.CartStatusResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

public class CartSpec(private val client: NetworkClient) {

    // Fetches a cart's status; any failure is logged and returned as a response failure.
    public suspend fun status(cartId: Long): Either<NetworkResponseFailure, List<CartStatusResponse>> {
        val client = client
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/status")
            method = HttpMethod.Get
        }
        // Transport errors and body-decoding errors both end up as a Left Throwable, so one
        // failure path below handles both.
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, List<CartStatusResponse>> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.call.body<List<CartStatusResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Only a Right reaches this return. Its left type parameter is erased at runtime and no
        // value of that type is held, so the cast only relabels the failure type.
        if (result !is Either.Left) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, List<CartStatusResponse>>
        }
        val cause = result.left
        val failure = NetworkResponseFailure(cause)
        // Fall back to an encoded path when the builder's URL cannot be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        // UserId stays null when there is no access token or it fails to parse; logging still
        // proceeds.
        val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, cause)
        // Status is null when execute itself threw, and present when only decoding the body
        // failed.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }

}
