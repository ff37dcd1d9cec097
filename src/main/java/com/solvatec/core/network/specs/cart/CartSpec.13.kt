package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class CartSpec(private val client: NetworkClient) {
  suspend fun addAnalyticValue(
    cartItemId: Long,
    analyticsValueId: Long,
  ): Either<NetworkResponseFailure, Unit> {
    val builder = HttpRequestBuilder()
    builder.url("nativeCart/item/${cartItemId}/analytics/${analyticsValueId}")
    builder.method = HttpMethod.Put

    val responseEither: Either<Throwable, HttpResponse> = try {
      Either.Right(HttpStatement(builder, client.httpClient).execute())
    } catch (e: Throwable) {
      Either.Left(e)
    }

    val result: Either<Throwable, Unit> = when (responseEither) {
      is Either.Left -> responseEither
      is Either.Right -> try {
        // Reading the body as Unit still consumes the response, so a failure while reading it is
        // reported like a request failure.
        Either.Right(responseEither.right.call.body<Unit>())
      } catch (e: Throwable) {
        Either.Left(e)
      }
    }

    // Success returns here, so only failures are logged.
    val exception = when (result) {
      is Either.Right -> return result
      is Either.Left -> result.left
    }

    // On failure: build the failure, then report it with request and user context
    val failure = NetworkResponseFailure(exception)
    // If building the URL throws, the path is percent-encoded and parsed from its raw string, so
    // reporting still gets a URL.
    val url = runCatching { builder.url.build() }.getOrNull()
      ?: Url(builder.url.buildString().encodeURLPath())
    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    // The user id stays null when there is no access token or it cannot be parsed, and reporting
    // goes on without it.
    val userId = client.onFetchTokens().access
      ?.let { AccessToken(it) }
      ?.parseUserId()
      ?.rightOrNull()

    log(client.logger, failure, exception)
    // The status is null when the request itself threw; it is set only when a response arrived but
    // reading its body failed.
    log(client.analyticsService, failure, url, responseEither.rightOrNull()?.status)
    log(client.crashlytics, failure, url, connectionTypes, userId, exception)
    return Either.Left(failure)
  }
}
