package com.solvatec.core.network.specs.cart

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.encodeURLPath
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KType
import kotlin.reflect.typeOf

public class CartSpec(private val client: NetworkClient) {

  public suspend fun current(): Either<NetworkResponseFailure, BookingResponse> {
    val builder = HttpRequestBuilder()
    builder.url("nativeCart/normal")
    builder.method = HttpMethod.Get

    val responseResult: Either<Throwable, HttpResponse> = try {
      Either.Right(HttpStatement(builder, client.httpClient).execute())
    } catch (e: Throwable) {
      Either.Left(e)
    }

    val bodyResult: Either<Throwable, BookingResponse> = when (responseResult) {
      is Either.Left -> responseResult
      is Either.Right -> try {
        // If reflection cannot build the KType, TypeInfo still carries the class, so decoding is
        // attempted anyway.
        val type: KType? = try {
          typeOf<BookingResponse>()
        } catch (e: Throwable) {
          null
        }
        val info = TypeInfo(BookingResponse::class, type)
        // A null body fails the cast, and that failure is reported like any other error.
        Either.Right(responseResult.right.call.bodyNullable(info) as BookingResponse)
      } catch (e: Throwable) {
        Either.Left(e)
      }
    }

    // Success returns here, so everything below runs only for a failed request or a failed body
    // read.
    val error: Throwable = when (bodyResult) {
      is Either.Left -> bodyResult.left
      is Either.Right -> return bodyResult
    }

    val failure: NetworkResponseFailure = NetworkResponseFailure(error)

    // Fall back to an encoded URL when the builder cannot produce a valid one
    val url: Url = runCatching { builder.url.build() }.getOrNull()
      ?: Url(builder.url.buildString().encodeURLPath())

    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    val tokens: NetworkService.BearerTokens = client.onFetchTokens()
    // Null when there is no access token or it cannot be parsed; reporting still proceeds.
    val userId: String? = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

    client.logger.log(failure, error)
    val analyticsService: AnalyticsService = client.analyticsService
    // Null when the request itself threw and no response exists; only body-read failures carry a
    // status.
    val status: HttpStatusCode? = responseResult.rightOrNull()?.status
    analyticsService.log(failure, url, status)
    client.crashlytics.log(failure, url, connectionTypes, userId, error)

    return Either.Left(failure)
  }
}
