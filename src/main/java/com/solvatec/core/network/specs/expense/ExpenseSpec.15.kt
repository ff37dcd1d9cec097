package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

@Suppress("UNCHECKED_CAST")
class ExpenseSpec(
    private val client: NetworkClient,
) {

    /**
     * Returns the response body text, or a NetworkResponseFailure wrapping whichever exception
     * came first, from executing the request or from reading the body.
     */
    suspend fun fetchFilesUrl(reportId: Long): Either<NetworkResponseFailure, String> {
        val builder = HttpRequestBuilder().apply {
            url("expense/report/images/archive")
            method = HttpMethod.Get
            parameter("reportId", reportId)
        }

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val bodyResult: Either<Throwable, String> = when (responseResult) {
            is Either.Left -> Either.Left(responseResult.left)
            is Either.Right -> try {
                Either.Right(responseResult.right.body<String>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        if (!bodyResult.isLeft()) {
            // Only a Right reaches this cast, so the String value is returned unchanged and the
            // Left type is never read.
            return bodyResult as Either<NetworkResponseFailure, String>
        }

        val cause = (bodyResult as Either.Left).left
        val failure = NetworkResponseFailure(cause)

        // Falls back to an encoded path when the builder cannot produce a valid URL.
        val url = runCatching { builder.url.build() }
            .getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val networkTypeTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or it cannot be parsed, and the failure
        // is still logged.
        val userId = client.onFetchTokens()
            .access?.let(::AccessToken)
            ?.let { parseUserId(it) }
            ?.rightOrNull()

        // Null when execution itself threw, so analytics then gets no status.
        val response = responseResult.rightOrNull()

        client.logger.log(failure, cause)
        client.analyticsService.log(failure, url, response?.status)
        client.crashlytics.log(failure, url, networkTypeTypes, userId, cause)
        return Either.Left(failure)
    }
}
