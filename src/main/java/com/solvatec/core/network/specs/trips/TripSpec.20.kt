package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.trips.bodies.ActionData
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec(
    private val client: NetworkClient,
) {

    // Posts an action for the given trip. On failure the error is turned into a
    // NetworkResponseFailure and reported to the logger, analytics and crash reporting.
    suspend fun tripAction(id: Long, data: ActionData): Either<NetworkResponseFailure, Unit> {
        // The builder is kept so its URL can be reported if the call fails.
        val builder = HttpRequestBuilder().apply {
            url("trips/$id")
            method = HttpMethod.Post
            header("Content-Type", "application/json")
            setBody(data)
        }

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // Reading the body can fail after a successful send, so both stages end in a Left.
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Only a Right reaches this cast, and generic types are erased at runtime, so the unused
        // left type is never checked or read.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, Unit>
        }

        @Suppress("UNCHECKED_CAST")
        val error = (result as Either.Left<Throwable>).left
        val failure = NetworkResponseFailure(error)

        // Fall back to an encoded URL when the builder cannot produce a valid one
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or it cannot be parsed, and the
        // failure is still reported.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when the request itself failed, because no response exists to read it
        // from.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
