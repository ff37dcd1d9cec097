/*
 * Exposes train endpoints as suspend functions over the shared NetworkClient. Each returns an
 * Either holding either the decoded response body or a NetworkResponseFailure. All six methods run
 * the same pipeline: build an HttpRequestBuilder, execute it, decode the body into the target
 * type, and turn any Throwable from execution or decoding into a Left. When the pipeline ends in a
 * Left, the method wraps the throwable, reports it to the client's logger, analytics service and
 * crash reporter, and only then returns the failure. The class keeps no state of its own beyond
 * the client, so calls do not depend on each other.
 */
package com.solvatec.core.network.specs.train

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.train.bodyes.TrainSchemaBody
import com.solvatec.core.network.specs.train.bodyes.TrainSearchBody
import com.solvatec.core.network.specs.train.bodyes.TrainToCartBodyItem
import com.solvatec.core.network.specs.train.responses.Station
import com.solvatec.core.network.specs.train.responses.TrainDetailResponse
import com.solvatec.core.network.specs.train.responses.TrainPlacesResponse
import com.solvatec.core.network.specs.train.responses.TrainResponse
import com.solvatec.core.network.specs.train.responses.TrainSchemaResponse

import io.github.quarito.monadic.either.Either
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
import io.ktor.util.reflect.typeInfo

/**
 * client supplies the Ktor HttpClient along with the logger, analytics, crash reporter,
 * connection-info supplier and token callback used when a call fails; being internal, it can be
 * read from elsewhere in the same module.
 */
class TrainSpec(internal val client: NetworkClient) {

    /**
     * Looks up stations for a typed query. The successful path returns at the Right check, and
     * everything after that check runs only for failures.
     */
    suspend fun stations(query: String): Either<NetworkResponseFailure, List<Station>> {
        val builder = HttpRequestBuilder()
        // The query is interpolated into the path without escaping, so a character such as a slash
        // inside it becomes part of the path structure rather than a literal.
        builder.url("autocomplete/trains/station/$query")
        builder.method = HttpMethod.Get

        // Any Throwable thrown while sending the request or receiving the response is captured
        // here as a Left instead of propagating to the caller.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A Left from execution passes through unchanged. A Right is decoded, and a decoding error
        // or a null result failing the non-null cast is also caught into a Left, so this value
        // covers both stages.
        val result: Either<Throwable, List<Station>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.bodyNullable(typeInfo<List<Station>>()) as List<Station>)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // On success nothing is logged or reported.
        if (result is Either.Right) return result

        // Failed request: map the error and report it to the logger, analytics and crash reports
        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        // The URL is rebuilt only for reporting. If build() throws, the fallback path-encodes the
        // assembled string and parses that instead, so there is still a URL to attach to the
        // reports.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId is null when no access token is available or when parsing a user id from it
        // fails; the reports are sent either way.
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        // status is null when execution itself failed and present when a response arrived but
        // could not be decoded, so this entry distinguishes a failed request from an undecodable
        // response.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Posts a TrainSearchBody as JSON and decodes a TrainResponse. The error handling below
     * matches stations step for step.
     */
    suspend fun search(body: TrainSearchBody): Either<NetworkResponseFailure, TrainResponse> {
        val builder = HttpRequestBuilder()
        builder.url("train/search")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)
        // The body is serialized when the request executes, so a body that cannot be encoded ends
        // up in the Left branch of the try below rather than throwing here.
        builder.setBody(body)

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, TrainResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.bodyNullable(typeInfo<TrainResponse>()) as TrainResponse)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (result is Either.Right) return result

        // Failed request: map the error and report it to the logger, analytics and crash reports
        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Fetches details for one train within a search. Both ids go straight into the path; for
     * example, searchId "s1" and trainId "t9" give train/s1/t9/details.
     */
    suspend fun detail(searchId: String, trainId: String): Either<NetworkResponseFailure, TrainDetailResponse> {
        val builder = HttpRequestBuilder()
        builder.url("train/$searchId/$trainId/details")
        builder.method = HttpMethod.Get

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, TrainDetailResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.bodyNullable(typeInfo<TrainDetailResponse>()) as TrainDetailResponse)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (result is Either.Right) return result

        // Failed request: map the error and report it to the logger, analytics and crash reports
        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Loads places for one car. All four arguments become path segments in the order searchId,
     * trainId, carNum, carId. Swapping carNum and carId therefore produces a different URL rather
     * than an error.
     */
    suspend fun places(
        searchId: String,
        trainId: String,
        carNum: String,
        carId: String,
    ): Either<NetworkResponseFailure, TrainPlacesResponse> {
        val builder = HttpRequestBuilder()
        builder.url("train/$searchId/$trainId/car/$carNum/$carId/places")
        builder.method = HttpMethod.Get

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, TrainPlacesResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.bodyNullable(typeInfo<TrainPlacesResponse>()) as TrainPlacesResponse)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (result is Either.Right) return result

        // Failed request: map the error and report it to the logger, analytics and crash reports
        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Posts a TrainSchemaBody as JSON and decodes a TrainSchemaResponse. Unlike places, which puts
     * its identifiers in the path, this method sends them in the request body.
     */
    suspend fun schema(body: TrainSchemaBody): Either<NetworkResponseFailure, TrainSchemaResponse> {
        val builder = HttpRequestBuilder()
        builder.url("train/car/schema")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)
        // As with search, serialization of the body happens during execute, so an encoding failure
        // is reported through the same failure path.
        builder.setBody(body)

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, TrainSchemaResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.bodyNullable(typeInfo<TrainSchemaResponse>()) as TrainSchemaResponse)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (result is Either.Right) return result

        // Failed request: map the error and report it to the logger, analytics and crash reports
        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Sends all given items in a single POST. The response is decoded as Unit, so a Right carries
     * no data and only signals that execution and decoding both completed. An empty list is still
     * sent as a request.
     */
    suspend fun toCart(body: List<TrainToCartBodyItem>): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder()
        builder.url("cart/train")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)
        builder.setBody(body)

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.bodyNullable(typeInfo<Unit>()) as Unit)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (result is Either.Right) return result

        // Failed request: map the error and report it to the logger, analytics and crash reports
        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        // The three reports run one after another on the caller's coroutine, so the Left is
        // returned only after all of them finish. A throw from any of them is not caught here and
        // leaves the method instead of becoming a Left.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
