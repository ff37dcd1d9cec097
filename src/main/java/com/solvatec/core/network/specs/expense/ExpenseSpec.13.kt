package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveResolutionBody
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

/**
 * Builds and sends expense requests through the shared client and its logging services.
 */
class ExpenseSpec internal constructor(
    private val client: NetworkClient
) {

    // region Report

    suspend fun approveReport(
        approveId: String,
        body: ExpenseReportApproveResolutionBody
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder()
        builder.url("expense/approval/resolution/$approveId")
        builder.method = HttpMethod.Put
        builder.contentType(ContentType.Application.Json)
        builder.setBody(body)

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // Reading the body is wrapped too, so a failure while receiving the response goes
                // through the same failure logging as a failed request.
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // On success this returns straight away, so the lines below run only for failures.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Stays null when there is no access token or the user id cannot be parsed from it; the
        // crash log still gets the failure.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.let { parseUserId(it) }
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when the request itself threw and no response exists.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // endregion

}
