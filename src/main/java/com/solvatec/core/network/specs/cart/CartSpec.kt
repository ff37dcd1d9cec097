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

public class CartSpec(internal val client: NetworkClient) {
    /**
     * Requests the native cart bookings. When the request or the body decoding fails,
     * the failure is reported to the logger, analytics and crashlytics and returned as Left.
     */
    public suspend fun all(): Either<NetworkResponseFailure, List<BookingResponse>> {
        val httpRequestBuilder = HttpRequestBuilder()
        httpRequestBuilder.url("nativeCart/all")
        httpRequestBuilder.method = HttpMethod.Get
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(httpRequestBuilder, client.httpClient).execute())
        } catch (thr: Throwable) {
            Either.Left(thr)
        }
        val bodyResult: Either<Throwable, List<BookingResponse>> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // Decoding is caught separately, so a response that arrived but whose body failed
                // to decode also becomes Left.
                Either.Right(responseResult.right.body<List<BookingResponse>>())
            } catch (thr: Throwable) {
                Either.Left(thr)
            }
        }
        // On success nothing is logged or reported.
        if (bodyResult is Either.Right) return bodyResult
        // Only a Left can reach here.
        val thr = (bodyResult as Either.Left).left
        val failure = NetworkResponseFailure(thr)
        // Fall back to an encoded URL when the builder's URL cannot be built as is
        val url = runCatching { httpRequestBuilder.url.build() }.getOrNull()
            ?: Url(httpRequestBuilder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it cannot be parsed, and the
        // failure is still reported.
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, thr)
        // The status is null when the request itself threw; when only body decoding failed, the
        // received status is still reported.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, thr)
        return Either.Left(failure)
    }
}
