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

internal class CartSpec(private val client: NetworkClient) {
    // Posts the certificate flag for a cart item. On failure the error is logged,
    // reported to analytics and crashlytics, and returned as a Left.
    suspend fun flightCertificate(
        cartItemId: Long,
        flightCertificateFlag: Boolean,
    ): Either<NetworkResponseFailure, Unit> {
        // The flag appears in the path as "true" or "false".
        val builder = HttpRequestBuilder()
            .apply { url("nativeCart/$cartItemId/flight-certificate/$flightCertificateFlag") }
            .apply { method = HttpMethod.Post }
            .apply { contentType(ContentType.Application.Json) }

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val body: Either<Throwable, Unit> = when (response) {
            is Either.Left -> Either.Left(response.left)
            is Either.Right -> try {
                // Reading the body can also throw, and that failure is caught so it is reported
                // the same way as a failed request.
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // A successful body returns here, so only failures reach the reporting below.
        val error = when (body) {
            is Either.Left -> body.left
            is Either.Right -> return Either.Right(body.right)
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded URL when the raw builder URL cannot be parsed
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId is null when there is no access token or it cannot be parsed, and the failure is
        // still reported without it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when execute() itself threw and no response exists.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
