package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproverPartResponse

import io.github.quarito.monadic.either.Either
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath
import io.ktor.util.reflect.typeInfo

class ExpenseSpec internal constructor(
    private val client: NetworkClient,
) {

    // Loads the expense approvers of one employee. Transport and body failures become a single
    // failure result, which is reported to logging, analytics and crash tracking.
    suspend fun approvers(
        employeeId: Long,
    ): Either<NetworkResponseFailure, List<ExpenseReportApproverPartResponse>> {
        val builder = HttpRequestBuilder().apply {
            url("expense/approval/approvers/$employeeId")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (throwable: Throwable) {
            Either.Left(throwable)
        }
        val result: Either<Throwable, List<ExpenseReportApproverPartResponse>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A null body fails this cast and is caught, so it becomes a failure rather than
                // an empty list.
                Either.Right(
                    response.right.call.bodyNullable(typeInfo<List<ExpenseReportApproverPartResponse>>())
                        as List<ExpenseReportApproverPartResponse>
                )
            } catch (throwable: Throwable) {
                Either.Left(throwable)
            }
        }
        // On success the value is returned as is; only its left type is widened.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, List<ExpenseReportApproverPartResponse>>
        }
        @Suppress("UNCHECKED_CAST")
        val throwable = (result as Either.Left<Throwable>).left
        val failure = NetworkResponseFailure(throwable)
        // A URL that fails to build falls back to its encoded string, so the failure can still be
        // reported with a path.
        val path = builder.url
            .runCatching { build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it cannot be parsed.
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, throwable)
        // The status is null when the request itself threw, because there is then no response.
        client.analyticsService.log(failure, path, response.rightOrNull()?.status)
        client.crashlytics.log(failure, path, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }
}
