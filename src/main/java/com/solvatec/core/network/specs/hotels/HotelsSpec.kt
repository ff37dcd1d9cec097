/*
 * Wraps five hotel HTTP endpoints (history, static info, region search start and result, and
 * rates) so that each returns an Either instead of throwing. Every method follows the same steps.
 * It fills an HttpRequestBuilder with a relative path, a method and, for POSTs, a JSON body, then
 * runs it through client.httpClient. It then decodes the body into the response type. A failure in
 * either step becomes one NetworkResponseFailure, which is sent to the client's logger, analytics
 * service and crashlytics before being returned as Left.
 */
package com.solvatec.core.network.specs.hotels

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.hotels.requests.HotelSearchRequest
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.core.network.specs.hotels.requests.StartSearchByRegionRequest
import com.solvatec.core.network.specs.hotels.responses.HistoryHotelPartResponse
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.network.specs.hotels.responses.StartSearchByRegionResponse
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
 * Holds no state of its own: the HTTP client, the three reporting sinks, the connection-type
 * supplier and the token source all come from client.
 */
public class HotelsSpec(
    @Suppress("PropertyName") internal val client: NetworkClient
) {
    /**
     * GETs hotels/history and decodes the body as a list; an empty JSON array yields Right with an
     * empty list.
     */
    public suspend fun history(): Either<
        NetworkResponseFailure,
        List<HistoryHotelPartResponse>,
    > {
        // The path has no scheme or host, so any base address must come from how client.httpClient
        // is set up.
        val builder = HttpRequestBuilder()
        builder.url("hotels/history")
        builder.method = HttpMethod.Get
        // Any Throwable raised while sending or receiving is kept as Left, so nothing escapes this
        // method as an exception.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A transport Left passes through unchanged. A decoding exception becomes Left while the
        // received HttpResponse stays in response, so its status is still available for reporting.
        val result: Either<Throwable, List<HistoryHotelPartResponse>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<List<HistoryHotelPartResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here. Only failures reach the reporting code below.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        // Report the failure to the logger, analytics and crashlytics before returning it.
        val failure = NetworkResponseFailure(error)
        // build() can throw for a URL it cannot parse. The raw string is then path-encoded and
        // wrapped so that a Url is always available for reporting.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId is null when there is no access token or when parseUserId gives Left. Crashlytics
        // then gets the report without a user.
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        // The status is null when sending itself threw. When only decoding failed, the real status
        // of the received response is sent.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        // The caller gets the same failure object that was just reported.
        return Either.Left(failure)
    }

    /**
     * GETs hotels/{hotelId}/static; for example, hotelId 42 gives the path "hotels/42/static".
     */
    public suspend fun static(
        hotelId: Int,
    ): Either<
        NetworkResponseFailure,
        HotelStaticInfoResponse,
    > {
        val builder = HttpRequestBuilder()
        builder.url("hotels/$hotelId/static")
        builder.method = HttpMethod.Get
        // The send and decode steps match history(), with HotelStaticInfoResponse as the decode
        // target.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, HotelStaticInfoResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<HotelStaticInfoResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        // Report the failure to the logger, analytics and crashlytics before returning it.
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The token lookup runs only on failure, so a successful call never touches the token
        // source.
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * POSTs a StartSearchByRegionRequest as JSON to hotels/region-search/start.
     */
    public suspend fun startSearchByRegion(
        body: StartSearchByRegionRequest,
    ): Either<
        NetworkResponseFailure,
        StartSearchByRegionResponse,
    > {
        val json = ContentType.Application.Json
        val builder = HttpRequestBuilder()
        builder.url("hotels/region-search/start")
        builder.method = HttpMethod.Post
        // setBody records the object and its type. Turning it into bytes for the declared JSON
        // type is left to the client when the request is sent.
        builder.contentType(json)
        builder.setBody(body)
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, StartSearchByRegionResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<StartSearchByRegionResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // If the server answers but the body does not match StartSearchByRegionResponse, this
        // still ends up on the failure path.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        // Report the failure to the logger, analytics and crashlytics before returning it.
        val failure = NetworkResponseFailure(error)
        // The fallback also covers a POST path, so the reported URL is never null.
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
     * POSTs a SearchByRegionRequest to a result path keyed by guid.
     */
    public suspend fun searchByRegion(
        guid: String,
        body: SearchByRegionRequest,
    ): Either<
        NetworkResponseFailure,
        SearchByRegionResponse,
    > {
        // guid is inserted verbatim; for example, "abc" gives "hotels/region-search/result/abc". A
        // guid containing "/" would add extra path segments.
        val path = "hotels/region-search/result/$guid"
        val json = ContentType.Application.Json
        val builder = HttpRequestBuilder()
        builder.url(path)
        builder.method = HttpMethod.Post
        builder.contentType(json)
        builder.setBody(body)
        // The request is executed only once; nothing here retries on failure.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, SearchByRegionResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<SearchByRegionResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        // Report the failure to the logger, analytics and crashlytics before returning it.
        val failure = NetworkResponseFailure(error)
        // If guid contains characters the URL builder rejects, this is where the encoded fallback
        // string gets used.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        // Nothing is thrown to the caller on this path; the result is returned as a value.
        return Either.Left(failure)
    }

    /**
     * POSTs a HotelSearchRequest to hotels/{hotelId}/rates. hotelId is a Long here but an Int in
     * static(); for example, 1234567890123 gives "hotels/1234567890123/rates".
     */
    public suspend fun rates(
        hotelId: Long,
        body: HotelSearchRequest,
    ): Either<
        NetworkResponseFailure,
        HotelRatesResponse,
    > {
        val path = "hotels/$hotelId/rates"
        val json = ContentType.Application.Json
        val builder = HttpRequestBuilder()
        builder.url(path)
        builder.method = HttpMethod.Post
        builder.contentType(json)
        builder.setBody(body)
        // Same capture as the other methods: a transport error becomes Left before any decoding is
        // tried.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, HotelRatesResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // The body is read from response.right.call, so decoding uses the call that
                // belongs to this HttpResponse.
                Either.Right(response.right.call.body<HotelRatesResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        // Report the failure to the logger, analytics and crashlytics before returning it.
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Uses the current access token at failure time, which may be different from the one that
        // was in effect when the request was sent.
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        // All five methods end with this same Left, so callers can handle every endpoint's failure
        // the same way.
        return Either.Left(failure)
    }
}
