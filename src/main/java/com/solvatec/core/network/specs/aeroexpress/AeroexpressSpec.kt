/*
 * Wraps four aeroexpress HTTP endpoints in suspend calls that return Either, with the decoded body
 * on Right and a NetworkResponseFailure on Left. Every method follows the same path: build a
 * request, execute it through client.httpClient, decode the body, and turn any throwable from
 * either step into one failure. Only the failure path touches the shared client's token source,
 * connection info, logger, analytics and crash reporter; a success returns before any of them run.
 * The class keeps no state of its own, so the methods may be called in any order.
 */
package com.solvatec.core.network.specs.aeroexpress

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressPricingBody
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import com.solvatec.core.network.specs.aeroexpress.bodyes.NewAeroexpressPricingBody
import com.solvatec.core.network.specs.aeroexpress.responses.AeroexpressPricing
import com.solvatec.core.network.specs.aeroexpress.responses.AeroexpressRoute
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

/**
 * Holds only the NetworkClient, whose HTTP client, token fetcher and reporting services every
 * method reads; instances can only be created from inside this module.
 */
class AeroexpressSpec internal constructor(
    internal val client: NetworkClient,
) {

    /**
     * Fetches the route list with a GET; the decoded list is returned as is, so an empty JSON
     * array gives Right(emptyList()).
     */
    suspend fun routes(): Either<NetworkResponseFailure, List<AeroexpressRoute>> {
        val builder = HttpRequestBuilder().apply {
            // Only a path is set here; this builder sets no scheme or host.
            url("aeroexpress/routes")

            method = HttpMethod.Get
        }
        // Errors from sending the request are caught here, so they reach the caller as a Left
        // instead of propagating.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A Left from execution passes through unchanged; a Right is decoded, and a decoding error
        // becomes a Left of its own, so both kinds of error end up in one Throwable below.
        val result: Either<Throwable, List<AeroexpressRoute>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<List<AeroexpressRoute>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // On success the method returns here, before any reporting work is done.
        val throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Failure: report it to the logger, analytics and crash reporting
        val failure = NetworkResponseFailure(throwable)
        // If building a Url from the builder throws, the builder's raw string is path-encoded and
        // parsed instead, so reporting still gets a Url.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is best effort: with no access token, or a token whose user id can't be
        // parsed, it stays null and the crash report is sent without it.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        // A status is known only when the request got a response and decoding then failed; when
        // execution itself threw, response is a Left and null is passed.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        // The caller does not get the throwable itself, only the NetworkResponseFailure that wraps
        // it.
        return Either.Left(failure)
    }

    /**
     * Posts the pricing body as JSON and decodes an AeroexpressPricing; error handling and
     * reporting match routes.
     */
    suspend fun pricing(
        body: AeroexpressPricingBody?,
    ): Either<NetworkResponseFailure, AeroexpressPricing> {
        val builder = HttpRequestBuilder().apply {
            url("aeroexpress/pricing")

            method = HttpMethod.Post

            contentType(ContentType.Application.Json)

            setBody(body)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, AeroexpressPricing> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<AeroexpressPricing>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Failure: report it to the logger, analytics and crash reporting
        val failure = NetworkResponseFailure(throwable)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }

    /**
     * Uses the same path and method as pricing but sends a NewAeroexpressPricingBody; both methods
     * decode to AeroexpressPricing.
     */
    suspend fun newPricing(
        body: NewAeroexpressPricingBody?,
    ): Either<NetworkResponseFailure, AeroexpressPricing> {
        val builder = HttpRequestBuilder().apply {
            url("aeroexpress/pricing")

            method = HttpMethod.Post

            contentType(ContentType.Application.Json)

            setBody(body)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, AeroexpressPricing> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<AeroexpressPricing>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Failure: report it to the logger, analytics and crash reporting
        val failure = NetworkResponseFailure(throwable)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }

    /**
     * Posts the to-cart body; success carries no data, so Right(Unit) only means that the request
     * and the Unit decode both completed.
     */
    suspend fun toCart(
        body: AeroexpressToCartBody?,
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("aeroexpress/to-cart")

            method = HttpMethod.Post

            contentType(ContentType.Application.Json)

            setBody(body)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Failure: report it to the logger, analytics and crash reporting
        val failure = NetworkResponseFailure(throwable)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }
}
