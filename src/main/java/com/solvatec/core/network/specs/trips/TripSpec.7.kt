package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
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

public class TripSpec(private val client: NetworkClient) {

  public suspend fun addTripItemAnalytic(
      tripId: Long,
      analyticsValueId: Long,
      tripItemId: Long,
  ): Either<NetworkResponseFailure, Unit> {
    val builder = HttpRequestBuilder().apply {
      url("trips/${tripId}/item/${tripItemId}/analytics/${analyticsValueId}")
      method = HttpMethod.Post
      contentType(ContentType.Application.Json)
    }
    val responseResult: Either<Throwable, HttpResponse> = try {
      Either.Right(HttpStatement(builder, client.httpClient).execute())
    } catch (e: Throwable) {
      Either.Left(e)
    }
    val result: Either<Throwable, Unit> = when (responseResult) {
      is Either.Left -> responseResult
      is Either.Right -> try {
        // Reading the body can fail even after a response arrives, so that error is turned into a
        // Left as well and goes through the same logging path.
        Either.Right(responseResult.right.body<Unit>())
      } catch (e: Throwable) {
        Either.Left(e)
      }
    }
    // A successful result returns here, so only failures reach the URL, token and logging work
    // below.
    val exception = when (result) {
      is Either.Left -> result.left
      is Either.Right -> return result
    }
    val failure = NetworkResponseFailure(exception)
    // Fall back to an encoded URL when the builder's URL can't be built as is.
    val url = runCatching { builder.url.build() }.getOrNull()
      ?: Url(builder.url.buildString().encodeURLPath())
    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    val tokens = client.onFetchTokens()
    // The user id is null when there is no access token or it fails to parse. Logging still
    // happens.
    val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
    log(client.logger, failure, exception)
    // The status is null when the request threw before any response, so analytics also receives
    // failures that have no HTTP status.
    log(client.analyticsService, failure, url, responseResult.rightOrNull()?.status)
    log(client.crashlytics, failure, url, connectionTypes, userId, exception)
    return Either.Left(failure)
  }
}
