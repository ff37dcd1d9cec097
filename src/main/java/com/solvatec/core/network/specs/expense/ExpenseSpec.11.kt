package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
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

    suspend fun sendReportToApprove(
        body: ExpenseReportApproveBody,
    ): Either<NetworkResponseFailure, ExpenseReportPartResponse> {
        val client = client
        val builder = HttpRequestBuilder().apply {
            url("expense/approval/approve")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // A body that fails to decode takes the same failure path as a transport error, so it is
        // logged and reported too.
        val result: Either<Throwable, ExpenseReportPartResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.call.body<ExpenseReportPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns here, so only failures reach the reporting below.
        val error = when (result) {
            is Either.Right -> return result
            is Either.Left -> result.left
        }

        // Report the failure together with request, connection and user context before returning it.
        val failure = NetworkResponseFailure(error)
        // If building the URL throws, the raw string is rebuilt with its path percent-encoded, so
        // reporting still gets a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it cannot be parsed. The failure is
        // still reported.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when the request itself threw, because no response exists then.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkConnectionTypes, userId, error)
        return Either.Left(failure)
    }
}
