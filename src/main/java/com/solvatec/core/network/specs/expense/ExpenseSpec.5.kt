package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportBody
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

class ExpenseSpec(
    private val client: NetworkClient,
) {

    // Sends the report body and returns the parsed response, or a logged failure.
    suspend fun create(
        body: ExpenseReportBody,
    ): Either<NetworkResponseFailure, ExpenseReportPartResponse> {
        val builder = HttpRequestBuilder().apply {
            url("expense/create-report")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        // Any Throwable from sending is captured rather than rethrown.
        val call: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseReportPartResponse> = when (call) {
            is Either.Left -> call
            is Either.Right -> try {
                // A decoding failure becomes Left as well, so send and parse errors share one
                // logging path.
                Either.Right(call.right.body<ExpenseReportPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns here, so everything below runs only on failure.
        val throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(throwable)
        // Fall back to an encoded path when the builder's URL cannot be built directly.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        // The user id stays null when there is no access token or it cannot be parsed; the failure
        // is still logged.
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, throwable)
        // The status is null when sending threw, and is present when only decoding the body
        // failed.
        client.analyticsService.log(failure, url, call.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        // Callers always get the wrapped failure, never the raw throwable.
        return Either.Left(failure)
    }
}
