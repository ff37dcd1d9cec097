package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.CancelResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.bodyNullable
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.encodeURLPath
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

class TripSpec internal constructor(private val client: NetworkClient) {

    /**
     * Cancel one VIP hall item identified by [itemId].
     */
    suspend fun vipHallCancel(itemId: Long): Either<NetworkResponseFailure, CancelResponse> {
        val builder = HttpRequestBuilder()
        builder.url("vipHall/$itemId/cancel")
        builder.method = HttpMethod.Post

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val body: Either<Throwable, CancelResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // If the reflected type can't be built, the body is read by class alone, without
                // the full type.
                val type = try {
                    typeOf<CancelResponse>()
                } catch (e: Throwable) {
                    null
                }
                // A null body fails the non-null cast, so an empty response is reported as a
                // failure rather than returned.
                Either.Right(response.right.call.bodyNullable(TypeInfo(CancelResponse::class, type)) as CancelResponse)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns here, so only failures are logged.
        val error = when (body) {
            is Either.Right -> return body
            is Either.Left -> body.left
        }

        // On failure: map the error, then report it to the logger, analytics and crashlytics
        val failure = NetworkResponseFailure(error)
        // If building the URL throws, the path is encoded from the raw string so the reports still
        // get a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        // Null when there is no access token or it can't be parsed.
        val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        // Null when the request itself threw; a body that failed to parse still reports its
        // status.
        val statusCode: HttpStatusCode? = response.rightOrNull()?.status
        client.analyticsService.log(failure, url, statusCode)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

}
