package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.cart.responses.CartValidateResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

public class CartSpec(
    private val client: NetworkClient,
) {
    public suspend fun validateExtended(cartId: Long): Either<NetworkResponseFailure, CartValidateResponse> {
        val request = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/validate/extended")
            method = HttpMethod.Get
        }

        val responseOrFailure: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val validateExtendedOrFailure: Either<Throwable, CartValidateResponse> = when (responseOrFailure) {
            is Either.Left -> Either.Left(responseOrFailure.left)
            is Either.Right -> try {
                // A body that can't be decoded also fails the call, but the response is kept so
                // its status still reaches analytics.
                Either.Right(responseOrFailure.right.body<CartValidateResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns here, so reporting below runs only on failure.
        val error = when (validateExtendedOrFailure) {
            is Either.Left -> validateExtendedOrFailure.left
            is Either.Right -> return Either.Right(validateExtendedOrFailure.right)
        }

        // On failure, collect request context and report it to the logger, analytics and crashlytics.
        val failure = NetworkResponseFailure(error)
        // If building the URL throws, the raw string is path-encoded and parsed instead, so
        // failure reports still get a URL.
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Null when there is no access token or the token yields no user id; reporting still goes
        // ahead.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // Status is null when the request itself failed and no response exists.
        client.analyticsService.log(failure, url, responseOrFailure.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
