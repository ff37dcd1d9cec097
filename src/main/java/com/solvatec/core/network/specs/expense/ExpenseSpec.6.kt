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
import io.ktor.util.reflect.typeInfo

class ExpenseSpec(
    private val client: NetworkClient,
) {
    suspend fun update(body: ExpenseReportBody): Either<NetworkResponseFailure, ExpenseReportPartResponse> {
        val builder = HttpRequestBuilder().apply {
            url("expense/update-report")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseReportPartResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                // The cast to the non-null type throws when the body is null. That lands in Left,
                // the same as a parse error.
                val parsed = responseEither.right.call
                    .bodyNullable(typeInfo<ExpenseReportPartResponse>()) as ExpenseReportPartResponse
                Either.Right(parsed)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns here, so the logging below runs only on failure.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return Either.Right(result.right)
        }

        // Request or parsing failed: collect diagnostics and report the failure
        val failure = NetworkResponseFailure(error)
        // If building the Url throws, the raw builder string is path-encoded and parsed instead,
        // so the failure can still be reported with a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens.invoke().access?.let { AccessToken(it) }
        // userId stays null when there is no access token or its user id cannot be parsed.
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when the request itself threw, because no response exists then.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
