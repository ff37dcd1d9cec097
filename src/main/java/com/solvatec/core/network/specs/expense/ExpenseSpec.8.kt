package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.expense.responses.ExpenseTripPartResponse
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

class ExpenseSpec internal constructor(private val client: NetworkClient) {

    /**
     * Fetches the expense trips of an employee. On error the failure is logged
     * and reported, and returned as [Either.Left].
     */
    suspend fun trips(
        employeeId: Long,
        companyId: Long,
    ): Either<NetworkResponseFailure, List<ExpenseTripPartResponse>> {
        val client = this.client
        val builder = HttpRequestBuilder().apply {
            url("expense/trips/$employeeId")
            method = HttpMethod.Get
            parameter("company_id", companyId)
        }
        val response: Either<Throwable, HttpResponse> = try {
            // Any throwable from sending the request is caught here instead of propagating.
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val body: Either<Throwable, List<ExpenseTripPartResponse>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A body that can't be decoded as the list also becomes a Left, so it is logged
                // and reported the same way as a transport error.
                Either.Right(response.right.call.body<List<ExpenseTripPartResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns at once; only failures go on to be logged and reported.
        val error = when (body) {
            is Either.Left -> body.left
            is Either.Right -> return body
        }
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded URL when the builder's URL can't be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // With no access token, or one the user id can't be parsed from, the id is null and the
        // failure is still reported.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.let { parseUserId(it) }
            ?.rightOrNull()
        client.logger.log(failure, error)
        // Status is null when the request itself threw, and set when only body decoding failed, so
        // the two failure kinds can be told apart.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
