package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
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
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class CartSpec(private val client: NetworkClient) {

    // Clears the services of a native cart. Any failure is mapped to a
    // NetworkResponseFailure, logged, and reported to analytics and crashlytics.
    suspend fun clearServices(cartId: Long): Either<NetworkResponseFailure, Unit> {
        val client = this.client
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/$cartId/clear")
        builder.method = HttpMethod.Delete

        val response: Either<Throwable, HttpResponse> = try {
            // Any Throwable from sending, including connection errors, becomes a Left rather than
            // propagating.
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // If reflecting the Unit type fails, TypeInfo is built from the class alone.
                val type: KType? = try {
                    typeOf<Unit>()
                } catch (e: Throwable) {
                    null
                }
                Either.Right(response.right.call.bodyNullable(TypeInfo(Unit::class, type)) as Unit)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // A Right holds no error value, so reinterpreting its left type changes only the static
        // type.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, Unit>
        }
        @Suppress("UNCHECKED_CAST")
        val error = (result as Either.Left<Throwable>).left

        val failure = NetworkResponseFailure(error)
        // Building the URL can throw on a malformed path; the fallback encodes the raw string so
        // logging still gets a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        val accessToken = tokens.access?.let { AccessToken(it) }
        // userId stays null when there is no access token or it cannot be parsed.
        val userId: String? = if (accessToken == null) {
            null
        } else {
            accessToken.parseUserId()?.rightOrNull()
        }

        client.logger.log(failure, error)
        // Status is null when execute itself threw and no response exists.
        val status: HttpStatusCode? = response.rightOrNull()?.status
        client.analyticsService.log(failure, url, status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
