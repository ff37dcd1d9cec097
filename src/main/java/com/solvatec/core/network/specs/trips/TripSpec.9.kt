package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.trips.responses.FilterData
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec internal constructor(
    private val client: NetworkClient,
) {

    // Fetches the trip filters. On failure the error is logged to the logger,
    // analytics and crashlytics before it is returned.
    suspend fun filters():
            Either<NetworkResponseFailure, FilterData> {
        val builder = HttpRequestBuilder()
        builder.url("trips/filters")
        builder.method = HttpMethod.Get

        // Transport errors become a Left here, so they go through the same reporting path below as
        // decode errors.
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, FilterData> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.call.body<FilterData>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Only a Right reaches this cast, and it carries a FilterData with no Left value inside,
        // so the erased Left type can be retyped without copying.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, FilterData>
        }
        val e = (result as Either.Left<Throwable>).left
        val failure = NetworkResponseFailure(e)

        // Fall back to an encoded URL when the builder cannot produce a valid one.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens = client.onFetchTokens()
        val accessToken = tokens.access?.let { AccessToken(it) }
        // With no access token, or one that fails to parse, userId stays null and the failure is
        // still reported.
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, e)
        // Status is null when the request itself threw, and present only when a response arrived
        // but its body failed to decode.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, e)
        return Either.Left(failure)
    }

}
