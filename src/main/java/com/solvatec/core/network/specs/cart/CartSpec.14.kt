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
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class CartSpec(
    private val client: NetworkClient,
) {

    suspend fun deleteAnalyticValue(
        cartItemId: Long,
        analyticsValueId: Long,
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/item/$cartItemId/analytics/$analyticsValueId")
            method = HttpMethod.Delete
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A body that fails to read counts as a failure, like a transport error.
                Either.Right(response.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val exception = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Collect the failure context before reporting it to the logger, analytics and crashlytics.
        val failure = NetworkResponseFailure(exception)
        // If building the URL throws, fall back to the path-encoded raw string, so the reports
        // below always get a Url.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it cannot be parsed; reporting
        // still goes on.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.let { parseUserId(it) }
            ?.rightOrNull()

        log(client.logger, failure, exception)
        // The status is null when the request itself failed, but present when only reading the
        // body failed.
        log(client.analyticsService, failure, url, response.rightOrNull()?.status)
        log(client.crashlytics, failure, url, networkTypes, userId, exception)
        return Either.Left(failure)
    }

}
