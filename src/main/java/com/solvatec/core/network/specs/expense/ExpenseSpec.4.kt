package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class ExpenseSpec(
    private val client: NetworkClient,
) {
    suspend fun settings(): Either<NetworkResponseFailure, ExpenseSettingsResponse> {
        val request = HttpRequestBuilder()
            .apply { url("expense/settings") }
            .apply { method = HttpMethod.Get }

        // Any exception from executing the call becomes a Left instead of propagating.
        val response: Either<Throwable, HttpResponse> = try {
            val statement = HttpStatement(request, client.httpClient)
            Either.Right(statement.execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseSettingsResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A response that arrived but can't be decoded becomes a Left too, so it is
                // handled like a transport failure.
                Either.Right(response.right.body<ExpenseSettingsResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // A successful body returns here, so the logging below runs only for failures.
        val cause = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(cause)

        // Falls back to the encoded path when the builder's URL can't be built as is.
        val url = runCatching {
            request.url.build()
        }.getOrNull() ?: Url(request.url.buildString().encodeURLPath())

        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()

        // Null when no access token is stored or its user id can't be parsed.
        val userId = client.onFetchTokens()
            .access
            ?.let(::AccessToken)
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, cause)

        // Status is null when execute threw, since no response arrived; a body-parsing failure
        // still reports the received status.
        val code = response
            .rightOrNull()
            ?.status

        client.analyticsService.log(failure, url, code)

        client.crashlytics.log(failure, url, connectionTypes, userId, cause)

        return Either.Left(failure)
    }

}
