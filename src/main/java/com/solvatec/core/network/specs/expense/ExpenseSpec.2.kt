package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.expense.responses.ExpenseReportsResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class ExpenseSpec(private val client: NetworkClient) {
  suspend fun reports(): Either<NetworkResponseFailure, ExpenseReportsResponse> {
    val builder = HttpRequestBuilder().apply {
      url("expense/reports")
      method = HttpMethod.Get
    }
    val responseEither: Either<Throwable, HttpResponse> = try {
      Either.Right(HttpStatement(builder, client.httpClient).execute())
    } catch (e: Throwable) {
      Either.Left(e)
    }
    val result: Either<Throwable, ExpenseReportsResponse> = when (responseEither) {
      is Either.Left -> responseEither
      is Either.Right -> try {
        // A body that fails to deserialize becomes a Left too, so it is reported the same way as a
        // transport error.
        Either.Right(responseEither.right.body<ExpenseReportsResponse>())
      } catch (e: Throwable) {
        Either.Left(e)
      }
    }
    if (result is Either.Right) return result

    // Failure path: build the failure and report it to the logger, analytics and crashlytics
    val t = (result as Either.Left).left
    val failure = NetworkResponseFailure(t)
    // If building the URL throws, fall back to the raw string with its path percent-encoded, so
    // the failure is still reported with a Url.
    val url = runCatching { builder.url.build() }.getOrNull()
      ?: Url(builder.url.buildString().encodeURLPath())
    val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    // userId stays null when there is no access token or it cannot be parsed; reporting still goes
    // ahead.
    val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()

    client.logger.log(failure = failure, error = t)
    // statusCode is null when the request itself failed, and set when a response arrived but its
    // body could not be read.
    client.analyticsService.log(failure = failure, url = url, statusCode = responseEither.rightOrNull()?.status)
    client.crashlytics.log(failure = failure, url = url, networkConnectionTypes = networkConnectionTypes, userId = userId, error = t)
    return Either.Left(failure)
  }

}
