package com.solvatec.core.network.specs.trips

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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

class TripSpec(
  private val client: NetworkClient,
) {
  suspend fun addTripAnalytic(
    tripId: Long,
    analyticsValueId: Long,
  ): Either<NetworkResponseFailure, Unit> {
    // Data is inferred as Unit here.
    return execute(
      requestBuilder = {
        url("trips/$tripId/analytics/$analyticsValueId")
        method = HttpMethod.Post
        contentType(ContentType.Application.Json)
      },
    )
  }

  /**
   * Sends the request and decodes the body. On failure, the error is logged together
   * with the request URL, the connection types and the user id taken from the access token.
   */
  private suspend inline fun <reified Data> execute(
    requestBuilder: HttpRequestBuilder.() -> Unit,
  ): Either<NetworkResponseFailure, Data> {
    val request = HttpRequestBuilder().apply(requestBuilder)
    val response: Either<Throwable, HttpResponse> = Either.catching {
      HttpStatement(
        builder = request,
        client = client.httpClient,
      ).execute()
    }
    // Decoding errors are caught as well, so a response that arrived but couldn't be read into
    // Data still counts as a failure.
    val result: Either<Throwable, Data> = when (response) {
      is Either.Left -> response
      is Either.Right -> Either.catching { response.right.call.body<Data>() }
    }
    // A successful decode returns here, so tokens, network info and logging are only touched on
    // failure.
    val throwable = when (result) {
      is Either.Left -> result.left
      is Either.Right -> return result
    }
    val failure = NetworkResponseFailure(throwable)
    // Fall back to an encoded URL when the builder's URL can't be built
    val rq = runCatching { request.url.build() }
      .getOrNull() ?: Url(request.url.buildString().encodeURLPath())
    val netinfo = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    val tokens = client.onFetchTokens()
    // Stays null when there is no access token or its user id can't be parsed. Logging still
    // proceeds.
    val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
    client.logger.log(failure, throwable)
    // The status is null when no response arrived at all, and is kept when only decoding failed.
    client.analyticsService.log(
      failure,
      rq,
      response.rightOrNull()?.status,
    )
    client.crashlytics.log(
      failure,
      rq,
      netinfo,
      userId,
      throwable,
    )
    return Either.Left(failure)
  }
}
