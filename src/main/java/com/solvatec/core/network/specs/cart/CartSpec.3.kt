package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class CartSpec(
    private val client: NetworkClient,
) {

    suspend fun fetchById(id: String): Either<NetworkResponseFailure, BookingResponse> {
        val builder = HttpRequestBuilder()
            .apply {
                url("nativeCart/$id")
                method = HttpMethod.Get
            }

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // Both failure points funnel into one Left, so one reporting path covers transport and
        // decoding errors.
        val bodyResult: Either<Throwable, BookingResponse> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.call.body<BookingResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns here, so only failures are reported.
        if (bodyResult is Either.Right) return bodyResult
        val error = (bodyResult as Either.Left).left

        // Report the failure to the logger, analytics and crash reporting before returning it
        val failure = NetworkResponseFailure(error)
        // Building can throw if the id put raw into the path is malformed, so fall back to a
        // path-encoded URL and the report still has one.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id stays null when there is no access token or it does not parse.
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when execution itself threw, as no response exists then.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)

        return Either.Left(failure)
    }
}
