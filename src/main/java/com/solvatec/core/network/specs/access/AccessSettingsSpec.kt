/*
 * Fetches two access-related resources with GET requests and returns each as an Either: the
 * decoded body on success, or a NetworkResponseFailure otherwise. Both methods take the same path:
 * build the request, execute it through the shared client's httpClient, decode the body, and turn
 * any thrown error into a Left. On failure they gather the request URL, connection types and user
 * id, then report to the logger, analytics and crash logging before returning the Left.
 */
package com.solvatec.core.network.specs.access

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.access.responses.AccessSettingsResponse
import com.solvatec.core.network.specs.access.responses.ToggleFeaturesResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

public class AccessSettingsSpec internal constructor(internal val client: NetworkClient) {

    /**
     * A relative path is set here, so the final address depends on how the client's httpClient is
     * configured.
     */
    public suspend fun settings(): Either<NetworkResponseFailure, AccessSettingsResponse> {
        val builder = HttpRequestBuilder().apply {
            url("access-settings/wp")
            method = HttpMethod.Get
        }
        // Any throwable while sending becomes a Left, so network errors reach the same reporting
        // as decoding errors.
        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A send failure passes through unchanged; a response that cannot be decoded as the
        // expected type also becomes a Left.
        val bodyEither: Either<Throwable, AccessSettingsResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.body<AccessSettingsResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns at once, so only failures reach the diagnostics below.
        val e = when (bodyEither) {
            is Either.Left -> bodyEither.left
            is Either.Right -> return bodyEither
        }

        // Collect diagnostics for the failed request before reporting it.
        val failure = NetworkResponseFailure(e)
        // If building the URL throws, the raw builder string is path-encoded and wrapped instead,
        // so reporting still gets a Url.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // This is null when there is no access token or when parsing the user id fails.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, e)
        // Status is null when no response arrived, and present when the response came back but its
        // body failed to decode.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, e)
        return Either.Left(failure)
    }

    /**
     * Takes the same steps as settings; only the path and the decoded type differ.
     */
    public suspend fun features(): Either<NetworkResponseFailure, ToggleFeaturesResponse> {
        val builder = HttpRequestBuilder().apply {
            url("toggle-features/flags")
            method = HttpMethod.Get
        }
        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val bodyEither: Either<Throwable, ToggleFeaturesResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.body<ToggleFeaturesResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val e = when (bodyEither) {
            is Either.Left -> bodyEither.left
            is Either.Right -> return bodyEither
        }

        // Collect diagnostics for the failed request before reporting it.
        val failure = NetworkResponseFailure(e)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, e)
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, e)
        return Either.Left(failure)
    }
}
