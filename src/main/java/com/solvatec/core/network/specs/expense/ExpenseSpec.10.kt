package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproversForSchemeResponse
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

class ExpenseSpec internal constructor(
    private val client: NetworkClient
) {
    suspend fun approversFowSchema(
        employeeId: Long,
        tripsId: List<Long>
    ): Either<NetworkResponseFailure, ExpenseReportApproversForSchemeResponse> {
        val builder = HttpRequestBuilder()
        builder.url("expense/approval/approvers/steps/$employeeId")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)
        builder.setBody(tripsId)

        // Transport errors, cancellation included, are captured as Left instead of thrown, so
        // every failure reaches the logging below.
        val httpResponse: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseReportApproversForSchemeResponse> = when (httpResponse) {
            is Either.Left -> httpResponse
            is Either.Right -> try {
                // The status code is never checked, so any response whose body decodes counts as
                // success; a decode failure becomes Left like a transport error.
                Either.Right(httpResponse.right.call.body<ExpenseReportApproversForSchemeResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so tokens, connection info and the three logs are only touched
        // when a request fails.
        if (result is Either.Right) return result

        val exception = (result as Either.Left).left
        val failure = NetworkResponseFailure(exception)

        // Fall back to a path-encoded URL when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        // userId stays null when there is no access token or it cannot be parsed; logging still
        // proceeds.
        val userId = tokens.access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, exception)
        // The status is null when execution itself threw and no response exists.
        client.analyticsService.log(failure, url, httpResponse.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, exception)
        return Either.Left(failure)
    }
}
