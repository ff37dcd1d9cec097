package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.AeroExpressRefundResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KType
import kotlin.reflect.typeOf

public class TripSpec(private val client: NetworkClient) {

    /**
     * Requests the refund of an Aeroexpress item. Any failure is logged to the
     * logger, analytics and crashlytics and returned as [Either.Left].
     */
    public suspend fun aeroExpressRefund(
        itemId: Long,
    ): Either<NetworkResponseFailure, AeroExpressRefundResponse> {
        val requestBuilder = HttpRequestBuilder()
        requestBuilder.url(urlString = "aeroexpress/refund/$itemId")
        requestBuilder.method = HttpMethod.Get

        // Any throw while executing becomes Left, so every error reaches the logging below instead
        // of escaping.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(requestBuilder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val responseBody: Either<Throwable, AeroExpressRefundResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // If the reflective type cannot be built, a null KType leaves TypeInfo with only
                // the class to decode by.
                val kType: KType? = try {
                    typeOf<AeroExpressRefundResponse>()
                } catch (e: Throwable) {
                    null
                }
                val body = response.right.call.bodyNullable(TypeInfo(AeroExpressRefundResponse::class, kType))
                // A null body fails this cast, and the error becomes Left like any decode failure.
                Either.Right(body as AeroExpressRefundResponse)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (responseBody is Either.Right) {
            return responseBody
        }

        // Only Left gets here, because Right returned above.
        val throwable = (responseBody as Either.Left<Throwable>).left
        val failure = NetworkResponseFailure(throwable)
        // Fall back to a path-encoded URL when the builder's URL cannot be built as is
        val uri = runCatching { requestBuilder.url.build() }
            .getOrNull()
            ?: Url(requestBuilder.url.buildString().encodeURLPath())
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or its user id cannot be parsed.
        val userId = client.onFetchTokens.invoke()
            .let { it.access }
            ?.let { it -> AccessToken(it) }
            ?.let { it -> it.parseUserId() }
            .let { either -> either?.rightOrNull() }

        client.logger.log(failure, throwable)
        // Status is null when the request itself failed, but present when only decoding the body
        // failed.
        client.analyticsService.log(
            failure,
            uri,
            response.rightOrNull()?.status,
        )
        client.crashlytics.log(
            failure,
            uri,
            networkTypes,
            userId,
            throwable,
        )
        return Either.Left(failure)
    }
}
