package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

internal class ExpenseSpec(internal val client: NetworkClient) {

    suspend fun fetchReport(reportId: String): Either<NetworkResponseFailure, ExpenseReportPartResponse> {
        val request = HttpRequestBuilder().apply {
            url("expense/reports/$reportId")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val body: Either<Throwable, ExpenseReportPartResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A decoding failure is caught here too, so a response with an unexpected body
                // reaches the same failure path as a transport error.
                Either.Right(response.right.call.body<ExpenseReportPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns immediately, so the logging below runs only on failure.
        val throwable = when (body) {
            is Either.Right -> return body
            is Either.Left -> body.left
        }

        // On failure, collect context for logging, analytics and crash reports
        val failure = NetworkResponseFailure(throwable)
        // Fall back to an encoded URL when the builder cannot produce a valid one
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // User id is null when no access token is stored or it cannot be parsed; the failure is
        // still logged without it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        // Status is null when the request itself threw, because no response exists; when only body
        // decoding failed, the real status is reported.
        val status: HttpStatusCode? = response.rightOrNull()?.status
        client.analyticsService.log(failure, url, status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }
}
