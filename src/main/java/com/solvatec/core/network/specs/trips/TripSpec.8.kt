package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath
import io.ktor.util.reflect.typeInfo

class TripSpec internal constructor(
    private val client: NetworkClient,
) {

    /**
     * Удалить аналитику элемента маршрута.
     * @param tripId идентификатор маршрута.
     * @param analyticsValueId идентификатор аналитики маршрута.
     * @param tripItemId идентификатор элемента маршрута.
     * */
    suspend fun deleteTripItemAnalytic(
        tripId: Long,
        analyticsValueId: Long,
        tripItemId: Long,
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("trips/$tripId/item/$tripItemId/analytics/$analyticsValueId/delete")
            method = HttpMethod.Delete
            contentType(ContentType.Application.Json)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // Reading the body can throw too. That error becomes Left and takes the same
                // reporting path as a transport error.
                Either.Right(response.right.call.bodyNullable(typeInfo<Unit>()) as Unit)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so only failures are logged.
        val throwable = when (result) {
            is Either.Right -> return result
            is Either.Left -> result.left
        }

        // Failure path: gather request context and report it to logger, analytics and crashlytics.
        val failure = NetworkResponseFailure(throwable)
        // If building the Url throws, the raw string is percent-encoded and parsed instead, so
        // failure reports still carry a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId is null when there is no access token or it fails to parse. Reporting still goes
        // ahead without it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        // Status is null when execute threw, because no response exists then.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkConnectionTypes, userId, throwable)
        return Either.Left(failure)
    }
}
