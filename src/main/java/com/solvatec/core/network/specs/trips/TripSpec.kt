/*
 * Wraps the trip, booking-document and per-product refund and cancel endpoints as suspend calls
 * that each return an Either with a NetworkResponseFailure on the left. Most methods repeat one
 * pipeline inline: configure an HttpRequestBuilder, execute it through the client's httpClient
 * with any thrown Throwable kept as a Left, decode the body into the expected type with decoding
 * errors kept the same way, and return a Right at once. On the left path the method wraps the
 * error, resolves the request URL, the connection types and the user id from the access token,
 * then reports to the logger, analytics and crashlytics in that order before returning the Left.
 * addTripAnalytic runs these steps through the private inline execute, while trainRefund,
 * aeroExpressCancel, hotelRefund, transferRefund and editName hand a builder block to
 * client.request. The injected NetworkClient is the only shared state, and cityImageUrl only
 * builds a string without any request.
 */
package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.responses.TripsResponse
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
import com.solvatec.core.network.specs.trips.bodies.OldTripsPaginationBody
import com.solvatec.core.network.specs.trips.responses.ChequeResponse
import io.ktor.http.Parameters
import com.solvatec.core.network.common.mapping.JsonString
import io.ktor.util.reflect.typeInfo
import com.solvatec.core.network.specs.trips.responses.FilterData
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.network.specs.trips.responses.TripDetailResponse
import com.solvatec.core.network.specs.trips.responses.EmployeeModelRequest
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import io.ktor.client.request.prepareRequest
import com.solvatec.core.network.specs.trips.responses.UserAnalyticValue
import io.ktor.http.URLBuilder
import io.ktor.http.appendEncodedPathSegments
import io.ktor.http.appendPathSegments
import com.solvatec.core.network.specs.trips.responses.AirRefundInfo
import com.solvatec.core.network.specs.trips.responses.AirCancelResponse
import com.solvatec.core.network.specs.trips.bodies.ActionData
import io.ktor.client.request.header
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.core.network.specs.trips.responses.new_trip.FlightCertificateStatus
import com.solvatec.core.network.specs.trips.responses.TrainRefundResponse
import com.solvatec.core.network.specs.trips.responses.TrainCancelResponse
import com.solvatec.core.network.specs.trips.responses.AeroExpressRefundResponse
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import com.solvatec.core.network.specs.trips.responses.HotelRefundResponse
import com.solvatec.core.network.specs.trips.responses.HotelCancelResponse
import com.solvatec.core.network.specs.trips.responses.TaxiRefundResponse
import com.solvatec.core.network.specs.trips.responses.RefundResponse
import com.solvatec.core.network.specs.trips.responses.CancelResponse
import io.ktor.http.HttpStatusCode

// Holds the client it works with and the request that lists trips,
// including the token lookup and the logging of any failure.
class TripSpec(internal val client: NetworkClient) {
    /**
     * Overload for the current pagination body. Only this overload accepts null, so a call such as
     * list(null) resolves here and posts to trips/info with a null body. Both list overloads post
     * to the same path and decode into TripsResponse, so the static type of the argument alone
     * picks between them.
     */
    suspend fun list(body: TripsPaginationBody?): Either<NetworkResponseFailure, TripsResponse> {
        // The builder is kept in a local because the failure path reads its url again to report
        // which request failed.
        val builder = HttpRequestBuilder().apply {
            url("trips/info")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        // HttpStatement.execute sends the request and returns the received response. Any Throwable
        // it throws, such as a connection error, becomes a Left here, so it reaches the same
        // reporting code as a decoding error.
        val httpEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // A Left from execution is reused unchanged. Only a received response is decoded, and a
        // decoding exception becomes a second kind of Left. For example, a reply whose JSON does
        // not match TripsResponse ends here as a Left, while httpEither still holds the response.
        val bodyEither: Either<Throwable, TripsResponse> = when (httpEither) {
            is Either.Left -> httpEither
            is Either.Right -> try {
                Either.Right(httpEither.right.body<TripsResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns from inside the when, so the code below runs only with the error in
        // hand. Connection types and tokens are therefore looked up only when a call fails.
        val error = when (bodyEither) {
            is Either.Left -> bodyEither.left
            is Either.Right -> return bodyEither
        }

        // NetworkResponseFailure is built from the raw Throwable, so transport and decoding errors
        // reach the caller in the same wrapper.
        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        // Connection types are read after the failure, at reporting time, and go only to
        // crashlytics.
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is best effort. It is null when there is no access token, and also when
        // parseUserId yields a Left, so an unreadable token never stops the failure from being
        // reported.
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        val userId = accessToken?.parseUserId()?.rightOrNull()

        // The three reporters run in this order. If one of them throws, that exception leaves the
        // method, and neither the later reporters nor the Left return are reached.
        client.logger.log(failure, error)
        // The status is present only when a response arrived and decoding failed. When execute
        // itself threw, httpEither is a Left and the status is null. For example, a 200 reply with
        // an unexpected JSON shape is logged with 200, and a refused connection is logged with
        // null.
        client.analyticsService.log(failure, url, httpEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Overload for the older pagination body. It uses the same path, method and response type as
     * the other list, so callers switch the body format by the type of object they pass.
     */
    suspend fun list(body: OldTripsPaginationBody): Either<NetworkResponseFailure, TripsResponse> {
        val builder = HttpRequestBuilder().apply {
            url("trips/info")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val httpResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, TripsResponse> = when (httpResult) {
            is Either.Left -> httpResult
            is Either.Right -> try {
                Either.Right(httpResult.right.body<TripsResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // On failure, collect request context and report it to logs, analytics and crashlytics
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        val userId = accessToken?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, httpResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Fetches the cheque of a trip for one company with a GET and decodes the reply into
     * ChequeResponse rather than reading raw bytes. For example, tripId 12 and companyId 3 give
     * trips/12/company/3/pdf.
     */
    suspend fun getChequeLink(
        tripId: Long,
        companyId: Long,
    ): Either<NetworkResponseFailure, ChequeResponse> {
        val requestBuilder = HttpRequestBuilder().apply {
            url("trips/$tripId/company/$companyId/pdf")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(requestBuilder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, ChequeResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<ChequeResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success is rewrapped in a new Either.Right instead of returning result. This gives it
        // the declared NetworkResponseFailure left type without a cast.
        val error: Throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return Either.Right(result.right)
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { requestBuilder.url.build() }.getOrNull()
            ?: Url(requestBuilder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The token lookup is one chained expression. A null at any step, whether a missing access
        // token or one that cannot be parsed, leaves userId null.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // Requests a trip's plan link; on failure it logs to the logger, analytics and crashlytics.
    suspend fun getPlanLink(
        tripId: Long,
        employeeId: Long,
        addVouchers: Boolean,
    ): Either<NetworkResponseFailure, JsonString> {
        // addVouchers is written into the path as its text form. For example, tripId 5, employeeId
        // 7 and addVouchers true give trips/5/employee/7/true/plan, and false puts false in that
        // segment instead.
        val request = HttpRequestBuilder().apply {
            url("trips/$tripId/employee/$employeeId/$addVouchers/plan")
            method = HttpMethod.Get
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val bodyResult: Either<Throwable, JsonString> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // The plan is read as a JsonString, so the reply is decoded into that wrapper and
                // not into a typed model.
                Either.Right(responseResult.right.body<JsonString>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (bodyResult) {
            is Either.Left -> bodyResult.left
            is Either.Right -> return bodyResult
        }
        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded path when the builder cannot produce a valid Url.
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

  /**
   * Attaches analytics value analyticsValueId to trip tripId with a POST that carries no body,
   * only the JSON content type. For example, 4 and 9 give trips/4/analytics/9. Data in execute is
   * inferred as Unit from this return type, so success means the reply decoded into Unit.
   */
  suspend fun addTripAnalytic(
    tripId: Long,
    analyticsValueId: Long,
  ): Either<NetworkResponseFailure, Unit> {
    return execute(
      requestBuilder = {
        url("trips/$tripId/analytics/$analyticsValueId")
        method = HttpMethod.Post
        contentType(ContentType.Application.Json)
      },
    )
  }

  /**
   * Sends the request and decodes the body. On failure, the error is logged together
   * with the request URL, the connection types and the user id taken from the access token.
   */
  private suspend inline fun <reified Data> execute(
    requestBuilder: HttpRequestBuilder.() -> Unit,
  ): Either<NetworkResponseFailure, Data> {
    // Because execute is inline with a reified type, Data is resolved at each call site, which
    // lets body decode into the caller's concrete type. requestBuilder runs on a new builder,
    // which the failure path reads again for the URL.
    val request = HttpRequestBuilder().apply(requestBuilder)
    // Either.catch produces the Either<Throwable, HttpResponse> that the later when branches on.
    // It takes the place of the explicit try and catch used by the other methods.
    val response: Either<Throwable, HttpResponse> = Either.catch {
      HttpStatement(
        builder = request,
        client = client.httpClient,
      ).execute()
    }
    // Decoding runs only on a Right response, and a Left from execution passes through untouched.
    val result: Either<Throwable, Data> = when (response) {
      is Either.Left -> response
      is Either.Right -> Either.catch { response.right.call.body<Data>() }
    }
    // Returning on Right leaves the reporting below for the error case only.
    val throwable = when (result) {
      is Either.Left -> result.left
      is Either.Right -> return result
    }
    val failure = NetworkResponseFailure(throwable)
    // Fall back to an encoded URL when the builder's URL can't be built
    val rq = runCatching { request.url.build() }
      .getOrNull() ?: Url(request.url.buildString().encodeURLPath())
    val netinfo = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    val tokens = client.onFetchTokens()
    val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
    client.logger.log(failure, throwable)
    // The status is reported only when a response exists, which means decoding failed. Otherwise
    // it is null.
    client.analyticsService.log(
      failure,
      rq,
      response.rightOrNull()?.status,
    )
    client.crashlytics.log(
      failure,
      rq,
      netinfo,
      userId,
      throwable,
    )
    return Either.Left(failure)
  }

    /**
     * Deletes an analytics value of a trip. On failure the error is logged to the logger,
     * analytics and crashlytics before being returned.
     */
    suspend fun deleteTripAnalytic(
        tripId: Long, analyticsValueId: Long
    ): Either<NetworkResponseFailure, Unit> {
        // Removal uses the DELETE method on a path that itself ends in /delete. For example,
        // tripId 4 and analyticsValueId 9 give trips/4/analytics/9/delete, the addTripAnalytic
        // path plus that suffix.
        val builder = HttpRequestBuilder().apply {
            url("trips/$tripId/analytics/$analyticsValueId/delete")
            method = HttpMethod.Delete
            contentType(ContentType.Application.Json)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (cause: Throwable) {
            Either.Left(cause)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<Unit>())
            } catch (cause: Throwable) {
                Either.Left(cause)
            }
        }
        // At this point result is a Right, which holds no left value. The cast therefore changes
        // only the left type parameter, which is erased at run time.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, Unit>
        }
        // This line is reached only when isLeft was true, so the value is an Either.Left and the
        // cast holds.
        val cause = (result as Either.Left).left
        val failure = NetworkResponseFailure(cause)
        // Fall back to an encoded URL when the builder's URL cannot be built as is
        val requestUrl = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // AccessToken is passed as a constructor reference, which does the same as the lambda form
        // used in the other methods.
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, cause)
        client.analyticsService.log(
            failure,
            requestUrl,
            response.rightOrNull()?.status
        )
        client.crashlytics.log(
            failure,
            requestUrl,
            networkTypes,
            userId,
            cause
        )
        return Either.Left(failure)
    }

  public suspend fun addTripItemAnalytic(
      tripId: Long,
      analyticsValueId: Long,
      tripItemId: Long,
  ): Either<NetworkResponseFailure, Unit> {
    val builder = HttpRequestBuilder().apply {
      // The path order differs from the parameter order, because tripItemId comes before
      // analyticsValueId. For example, tripId 4, analyticsValueId 9 and tripItemId 2 give
      // trips/4/item/2/analytics/9.
      url("trips/${tripId}/item/${tripItemId}/analytics/${analyticsValueId}")
      method = HttpMethod.Post
      contentType(ContentType.Application.Json)
    }
    val responseResult: Either<Throwable, HttpResponse> = try {
      Either.Right(HttpStatement(builder, client.httpClient).execute())
    } catch (e: Throwable) {
      Either.Left(e)
    }
    val result: Either<Throwable, Unit> = when (responseResult) {
      is Either.Left -> responseResult
      is Either.Right -> try {
        // Decoding into Unit is the only check made on the reply, so no data comes back on
        // success.
        Either.Right(responseResult.right.body<Unit>())
      } catch (e: Throwable) {
        Either.Left(e)
      }
    }
    val exception = when (result) {
      is Either.Left -> result.left
      is Either.Right -> return result
    }
    val failure = NetworkResponseFailure(exception)
    // Fall back to an encoded URL when the builder's URL can't be built as is.
    val url = runCatching { builder.url.build() }.getOrNull()
      ?: Url(builder.url.buildString().encodeURLPath())
    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    val tokens = client.onFetchTokens()
    val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
    client.logger.log(failure, exception)
    client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
    client.crashlytics.log(failure, url, connectionTypes, userId, exception)
    return Either.Left(failure)
  }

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
        // This is the addTripItemAnalytic path plus a /delete suffix, sent with DELETE. For
        // example, tripId 4, analyticsValueId 9 and tripItemId 2 give
        // trips/4/item/2/analytics/9/delete.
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
                // bodyNullable may yield null. The cast to Unit then throws, and the catch turns
                // that into a Left like any other decoding error.
                Either.Right(response.right.call.bodyNullable(typeInfo<Unit>()) as Unit)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Right is matched first and returned, so throwable is bound only on failure.
        val throwable = when (result) {
            is Either.Right -> return result
            is Either.Left -> result.left
        }

        // Failure path: gather request context and report it to logger, analytics and crashlytics.
        val failure = NetworkResponseFailure(throwable)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkConnectionTypes, userId, throwable)
        return Either.Left(failure)
    }

    // Fetches the trip filters. On failure the error is logged to the logger,
    // analytics and crashlytics before it is returned.
    suspend fun filters():
            Either<NetworkResponseFailure, FilterData> {
        // The builder is set up step by step rather than with apply, and the result is a plain GET
        // on trips/filters with no body.
        val builder = HttpRequestBuilder()
        builder.url("trips/filters")
        builder.method = HttpMethod.Get

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, FilterData> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // The reply is decoded into FilterData, and a reply that does not match ends in
                // the Left branch below.
                Either.Right(responseResult.right.call.body<FilterData>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, FilterData>
        }
        // isLeft was true, so the value is an Either.Left and the cast to Either.Left of Throwable
        // holds.
        val e = (result as Either.Left<Throwable>).left
        val failure = NetworkResponseFailure(e)

        // Fall back to an encoded URL when the builder cannot produce a valid one.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens = client.onFetchTokens()
        val accessToken = tokens.access?.let { AccessToken(it) }
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, e)
        // responseResult is the execution result, so the status is present only when the response
        // arrived and decoding failed.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, e)
        return Either.Left(failure)
    }

    suspend fun newTripDetail(id: Long): Either<NetworkResponseFailure, NewTripDetailResponse> {
        val httpRequest = HttpRequestBuilder().apply {
            // Reads trip id with a GET on trips/ followed by the id, and decodes into
            // NewTripDetailResponse. trip sends the same request but decodes into
            // TripDetailResponse, so the two differ only in the model used.
            url("trips/$id")
            method = HttpMethod.Get
        }
        val httpResponse: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(httpRequest, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // The success case returns from inside the try, so this when yields only a Throwable. That
        // is either the transport error or the exception thrown by decoding.
        val cause: Throwable = when (httpResponse) {
            is Either.Left -> httpResponse.left
            is Either.Right -> try {
                return Either.Right(httpResponse.right.call.body<NewTripDetailResponse>())
            } catch (e: Throwable) {
                e
            }
        }

        val failure = NetworkResponseFailure(cause)
        // Fall back to an encoded URL when the builder's URL can't be built as is
        val url = runCatching { httpRequest.url.build() }.getOrNull()
            ?: Url(httpRequest.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, cause)
        // httpResponse is still the execution result here, so the status is present only for
        // decoding failures.
        client.analyticsService.log(failure, url, httpResponse.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }

    /**
     * Loads one trip. When the request or the body cannot be read, the failure is
     * logged, reported to analytics and crashlytics, and returned as a left value.
     */
    suspend fun trip(id: Long): Either<NetworkResponseFailure, TripDetailResponse> {
        val request = HttpRequestBuilder().apply {
            // This is the same GET on trips/ followed by the id that newTripDetail sends. The
            // difference lies only in the decoded type.
            url("trips/$id")
            method = HttpMethod.Get
        }

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (throwable: Throwable) {
            Either.Left(throwable)
        }

        val body: Either<Throwable, TripDetailResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<TripDetailResponse>())
            } catch (throwable: Throwable) {
                Either.Left(throwable)
            }
        }

        // The suppression is attached to the if statement. Only a Right reaches the cast, so its
        // left type parameter is never read.
        @Suppress("UNCHECKED_CAST")
        if (!body.isLeft()) return body as Either<NetworkResponseFailure, TripDetailResponse>

        val throwable = (body as Either.Left).left
        val requestFailure = NetworkResponseFailure(throwable)
        // Fall back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())

        val networkType = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(requestFailure, throwable)
        client.analyticsService.log(requestFailure, url, response.rightOrNull()?.status)
        client.crashlytics.log(requestFailure, url, networkType, userId, throwable)
        return Either.Left(requestFailure)
    }

    suspend fun autocompleteEmployees(
        employeeModelRequest: EmployeeModelRequest,
    ): Either<NetworkResponseFailure, List<TripEmployeeResponsePart>> {
        val builder = HttpRequestBuilder().apply {
            // Posts the EmployeeModelRequest as JSON to trips/filters/employees and expects a JSON
            // array back.
            url("trips/filters/employees")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(employeeModelRequest)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, List<TripEmployeeResponsePart>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // The full generic type, List<TripEmployeeResponsePart>, goes through the reified
                // body call, so the decoder knows the element type.
                Either.Right(response.right.call.body<List<TripEmployeeResponsePart>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, List<TripEmployeeResponsePart>>
        }

        // Failure path: map the error and report it to logs, analytics and crash reporting
        val throwable = (result as Either.Left).left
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

    // Fetches city suggestions for the autocomplete filter. On failure it resolves the
    // request URL, connection types and user id, logs the failure and returns it.
    suspend fun autocompleteCities(
        query: String,
    ): Either<NetworkResponseFailure, List<String>> {
        val request = HttpRequestBuilder().apply {
            // The query becomes the last path segment, so the query Mos sends the request to
            // trips/filters/cities/Mos.
            url(urlString = "trips/filters/cities/$query")
            method = HttpMethod.Get
        }
        // Named arguments make the builder and client explicit. responseResult keeps the response,
        // so its status can be reported even when decoding fails.
        val responseResult = Either.catch {
            HttpStatement(
                builder = request,
                client = client.httpClient,
            ).execute()
        }
        // flatMap decodes only when execution succeeded and passes a Left from execution through
        // as is. bodyResult therefore carries the error of whichever step failed first.
        val bodyResult = responseResult.flatMap { response ->
            Either.catch { response.body<List<String>>() }
        }

        // The whole if is the return value. The reporting branch ends in Either.Left(failure), and
        // the other branch hands back the Right.
        return if (bodyResult is Either.Left) {
            val exception = bodyResult.left
            val failure = NetworkResponseFailure(exception)
            val url = runCatching { request.url.build() }.getOrNull()
                ?: request.url.buildString().encodeURLPath().let(::Url)
            val connectTypeState = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
            val tokensState = client.onFetchTokens()
            // AccessToken is passed as a constructor reference, so a null access value skips it
            // and leaves userId null.
            val accessToken = tokensState.access?.let(::AccessToken)
            val userId = accessToken?.parseUserId()?.rightOrNull()
            client.logger.log(failure, exception)
            client.analyticsService.log(
                failure,
                url,
                responseResult.rightOrNull()?.status,
            )
            client.crashlytics.log(
                failure,
                url,
                connectTypeState,
                userId,
                exception,
            )
            Either.Left(failure)
        } else {
            // Only a Right reaches this branch, so the cast matches, and its left type parameter
            // is never used.
            bodyResult as Either.Right
        }
    }

    // Fetches the projects matching the query; on failure the error is logged
    // (logger, analytics, crashlytics) and returned as the left value.
    suspend fun autocompleteProjects(query: String): Either<NetworkResponseFailure, List<ProjectFull>> {
        val builder = HttpRequestBuilder().apply {
            // The query becomes the last path segment, so the query alpha gives
            // trips/filters/projects/alpha.
            url("trips/filters/projects/$query")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (reason: Throwable) {
            Either.Left(reason)
        }
        // flatMap decodes the list only after a successful execute. mapLeft then reports any Left,
        // from either step, and replaces the Throwable with the NetworkResponseFailure. A Right
        // passes through both unchanged.
        return response.flatMap { httpResponse ->
            val body: Either<Throwable, List<ProjectFull>> = try {
                Either.Right(httpResponse.call.body<List<ProjectFull>>())
            } catch (reason: Throwable) {
                Either.Left(reason)
            }
            body
        }.mapLeft { reason ->
            val failure = NetworkResponseFailure(reason)
            val requestUrl = runCatching { builder.url.build() }.getOrNull()
                ?: Url(builder.url.buildString().encodeURLPath())
            val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
            val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
            client.logger.log(failure, reason)
            // The lambda captures the outer execution result, so the status is present when
            // decoding failed and null when execution threw.
            client.analyticsService.log(failure, requestUrl, response.rightOrNull()?.status)
            client.crashlytics.log(failure, requestUrl, networkConnectionTypes, userId, reason)
            failure
        }
    }

    suspend fun autocompleteTags(query: String): Either<NetworkResponseFailure, List<TagDto>> {
        val httpRequestBuilder = HttpRequestBuilder().apply {
            url("trips/filters/tags/$query")
            method = HttpMethod.Get
        }
        // Uses the Kotlin Result type instead of Either. prepareRequest builds a statement from
        // the builder, execute sends it, and runCatching records any Throwable.
        val httpResponse = runCatching {
            client.httpClient.prepareRequest(httpRequestBuilder).execute()
        }
        // A success returns the decoded tags at once. Otherwise exception ends up holding the
        // error from whichever step failed.
        val exception = when (httpResponse.isSuccess) {
            true -> {
                val httpResponseResult = runCatching<List<TagDto>> {
                    httpResponse.getOrThrow().call
                        .body<List<TagDto>>()
                }
                when (httpResponseResult.isSuccess) {
                    true -> return Either.Right(httpResponseResult.getOrThrow())
                    // exceptionOrNull is non-null whenever isSuccess is false, so the non-null
                    // assertions hold in both failure branches.
                    false -> httpResponseResult.exceptionOrNull()!!
                }
            }
            false -> httpResponse.exceptionOrNull()!!
        }
        val failure = NetworkResponseFailure(exception)
        // Falls back to a path-encoded URL when the builder's URL cannot be built as is
        val url = runCatching { httpRequestBuilder.url.build() }.getOrNull()
            ?: Url(httpRequestBuilder.url.buildString().encodeURLPath())
        val networkType = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, exception)
        // getOrNull gives the response only when execution succeeded, so a status is reported only
        // for decoding failures.
        client.analyticsService.log(failure, url, httpResponse.getOrNull()?.status)
        client.crashlytics.log(failure, url, networkType, userId, exception)
        return Either.Left(failure)
    }

    suspend fun autocompleteAnalytics(
        query: String,
        analyticId: Long,
    ): Either<NetworkResponseFailure, List<UserAnalyticValue>> {
        val request = HttpRequestBuilder().apply {
            // The analytic id comes before the query in the path. For example, the query abc with
            // analyticId 3 gives trips/filters/analytics/3/abc.
            url("trips/filters/analytics/$analyticId/$query")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // Decoding returns directly on success, which leaves the error as the only value this when
        // produces.
        val error: Throwable = when (response) {
            is Either.Left -> response.left
            is Either.Right -> try {
                return Either.Right(response.right.body<List<UserAnalyticValue>>())
            } catch (e: Throwable) {
                e
            }
        }

        // Failure path: map the error, gather context and report it before returning.
        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded path when the builder's URL can't be built directly.
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // parseUserId is called inside a let on the token, so a missing token or a parse Left
        // leaves userId null.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.let { it.parseUserId()?.rightOrNull() }
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    fun cityImageUrl(cityName: String): String {
        // Builds an absolute image URL without any network call. With encodeSlash set,
        // appendPathSegments keeps cityName as a single segment and percent-encodes any slash in
        // it, so a name like A/B becomes the one segment A%2FB rather than two. A space is encoded
        // as %20.
        return URLBuilder("https://cdn.travel-app.example/images/city")
            .appendPathSegments(cityName, encodeSlash = true).buildString()
    }

    /**
     * Fetches the refund sum for an air trip item. Failures are mapped to a response
     * failure and logged to the logger, analytics and crashlytics.
     */
    suspend fun airRefund(tripItemId: Long): Either<NetworkResponseFailure, AirRefundInfo> {
        // A local val shadows the property, and the rest of the method reads the client through
        // it.
        val client = this.client
        val builder = HttpRequestBuilder().apply {
            // The refund amount for an air item comes from a GET on this path. airCancel posts to
            // the same path without /sum. For example, tripItemId 42 gives airline/42/refund/sum.
            url("airline/${tripItemId}/refund/sum")
            method = HttpMethod.Get
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, AirRefundInfo> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.body<AirRefundInfo>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // The suppression is attached to the if. Only a Right reaches the cast, so its left type
        // does not matter.
        @Suppress("UNCHECKED_CAST")
        if (!result.isLeft()) return result as Either<NetworkResponseFailure, AirRefundInfo>

        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkConnectionTypes, userId, error)
        return Either.Left(failure)
    }

    public suspend fun airCancel(
        tripItemId: Long,
    ): Either<NetworkResponseFailure, AirCancelResponse> {
        val builder = HttpRequestBuilder()
        // Posts to airline/ followed by the item id and /refund with no body, and decodes the
        // reply into AirCancelResponse.
        builder.url("airline/$tripItemId/refund")
        builder.method = HttpMethod.Post

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val bodyEither: Either<Throwable, AirCancelResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.body<AirCancelResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // The smart cast to Either.Right lets bodyEither be returned directly under the declared
        // result type.
        val error: Throwable = when (bodyEither) {
            is Either.Right -> return bodyEither
            is Either.Left -> bodyEither.left
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded URL when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens = client.onFetchTokens()
        val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // Requests the voucher URL for an item; on failure the error is logged together with
    // the request URL, the connection types and the user id taken from the access token.
    suspend fun tripVoucher(itemId: Long): Either<NetworkResponseFailure, JsonString> {
        val builder = HttpRequestBuilder()
        // The item id, not a trip id, selects the voucher. For example, item 77 gives
        // voucher/77/url.
        builder.url("voucher/$itemId/url")
        builder.method = HttpMethod.Get

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val body: Either<Throwable, JsonString> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A null body fails the cast to JsonString and is reported as a decoding failure.
                Either.Right(response.right.call.bodyNullable(typeInfo<JsonString>()) as JsonString)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        val error: Throwable = when (body) {
            is Either.Left -> body.left
            is Either.Right -> return body
        }

        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded URL when the builder's URL can't be built directly
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens = client.onFetchTokens()
        val accessToken = tokens.access?.let { AccessToken(it) }
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // Posts an action for the given trip. On failure the error is turned into a
    // NetworkResponseFailure and reported to the logger, analytics and crash reporting.
    suspend fun tripAction(id: Long, data: ActionData): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            // Posts data as a JSON body to trips/ followed by the id. newTripDetail and trip read
            // this same path with GET, so only the method tells the operations apart. Content-Type
            // is set as a named header here rather than through contentType.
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

        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // The reply is decoded into Unit, so this overload reports only success or
                // failure.
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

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
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // Sends the trip action, reads a Boolean body and, on failure,
    // logs and reports the error before returning it.
    suspend fun tripAction(
        id: Long,
        data: TripServiceActionData,
    ): Either<NetworkResponseFailure, Boolean> {
        val builder = HttpRequestBuilder()
        // This overload has the same path, method and header as the ActionData one. The static
        // type of data chooses the overload, and this one decodes the reply into a Boolean.
        builder.url("trips/$id")
        builder.method = HttpMethod.Post
        builder.header("Content-Type", "application/json")
        builder.setBody(data)

        val httpResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // The Left is rebuilt around the same Throwable instead of being reused, and the outcome
        // is the same.
        val bodyResult: Either<Throwable, Boolean> = when (httpResult) {
            is Either.Left -> Either.Left(httpResult.left)
            is Either.Right -> try {
                // Any decoded Boolean counts as success, so a false answer is still returned as a
                // Right holding false.
                Either.Right(httpResult.right.body<Boolean>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (bodyResult) {
            is Either.Left -> bodyResult.left
            is Either.Right -> return Either.Right(bodyResult.right)
        }

        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded URL string when the builder cannot produce a valid Url
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, httpResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // -- Trips API (Booking Documents) --------------------------------------------------------

    suspend fun tripFlightCertificateStatus(
        tripItemId: Long,
    ): Either<NetworkResponseFailure, FlightCertificateStatus> {
        val builder = HttpRequestBuilder()
        // GET for the flight certificate status of one item. For example, tripItemId 42 gives
        // booking-documents/flightCertificate/42.
        builder.url("booking-documents/flightCertificate/$tripItemId")
        builder.method = HttpMethod.Get

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, FlightCertificateStatus> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // bodyNullable may return null. The cast on the next line then throws, and the
                // catch records that as a Left.
                val body = response.right.call.bodyNullable(typeInfo<FlightCertificateStatus>())
                Either.Right(body as FlightCertificateStatus)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        val cause = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(cause)
        // Fall back to an encoded path when the builder cannot produce a valid Url
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, cause)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }

    // Loads the refund info for a train item; on failure the failure is resolved, logged and reported.
    suspend fun trainRefund(
        companyId: Long,
        itemId: Long,
    ): Either<NetworkResponseFailure, TrainRefundResponse> = client.request<TrainRefundResponse> {
        // companyId comes before itemId in the path, so companyId 3 and itemId 8 give
        // train/refund-info/3/8. The block only configures the builder handed to client.request,
        // which returns the Either.
        url("train/refund-info/$companyId/$itemId")
        method = HttpMethod.Get
    }

    /**
     * Posts the cancellation of train item [itemId] and decodes the reply.
     * On failure the error is logged to the logger, analytics and crashlytics
     * and returned as a Left.
     */
    suspend fun trainCancel(itemId: Long): Either<NetworkResponseFailure, TrainCancelResponse> {
        val builder = HttpRequestBuilder().apply {
            // POST with no body, so item 8 gives train/cancel/8.
            url("train/cancel/$itemId")
            method = HttpMethod.Post
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val bodyResult: Either<Throwable, TrainCancelResponse> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.call.body<TrainCancelResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (bodyResult) {
            is Either.Left -> bodyResult.left
            is Either.Right -> return bodyResult
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the raw URL cannot be built
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // responseResult is a Right only when decoding failed, and only then does analytics
        // receive a status.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Requests the refund of an Aeroexpress item. Any failure is logged to the
     * logger, analytics and crashlytics and returned as [Either.Left].
     */
    public suspend fun aeroExpressRefund(
        itemId: Long,
    ): Either<NetworkResponseFailure, AeroExpressRefundResponse> {
        val requestBuilder = HttpRequestBuilder()
        // Uses a GET on aeroexpress/refund/ followed by the item id. aeroExpressCancel posts to
        // aeroexpress/cancel instead.
        requestBuilder.url(urlString = "aeroexpress/refund/$itemId")
        requestBuilder.method = HttpMethod.Get

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(requestBuilder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val responseBody: Either<Throwable, AeroExpressRefundResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // typeOf is attempted inside its own try. If it throws, kType stays null and the
                // TypeInfo below is built from the class alone, so decoding is still attempted.
                val kType: KType? = try {
                    typeOf<AeroExpressRefundResponse>()
                } catch (e: Throwable) {
                    null
                }
                // bodyNullable is given an explicit TypeInfo. A null result fails the cast on the
                // next line and becomes a Left.
                val body = response.right.call.bodyNullable(TypeInfo(AeroExpressRefundResponse::class, kType))
                Either.Right(body as AeroExpressRefundResponse)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // The smart cast to Either.Right lets the Right be returned under the declared result
        // type.
        if (responseBody is Either.Right) {
            return responseBody
        }

        val throwable = (responseBody as Either.Left<Throwable>).left
        val failure = NetworkResponseFailure(throwable)
        // Fall back to a path-encoded URL when the builder's URL cannot be built as is
        val uri = runCatching { requestBuilder.url.build() }
            .getOrNull()
            ?: Url(requestBuilder.url.buildString().encodeURLPath())
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Each let step passes null on. A missing access token, or a parse Left that rightOrNull
        // turns into null, leaves userId null. onFetchTokens.invoke() is the same call as
        // onFetchTokens().
        val userId = client.onFetchTokens.invoke()
            .let { it.access }
            ?.let { it -> AccessToken(it) }
            ?.let { it -> it.parseUserId() }
            .let { either -> either?.rightOrNull() }

        client.logger.log(failure, throwable)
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

    // region Aeroexpress

    suspend fun aeroExpressCancel(
        itemId: Long,
    ): Either<NetworkResponseFailure, AeroExpressRefundResponse> {
        return client.request {
            // Posts to aeroexpress/cancel/ followed by the item id. The result type is inferred
            // from the declared return type as AeroExpressRefundResponse, the same model
            // aeroExpressRefund reads.
            url("aeroexpress/cancel/$itemId")
            method = HttpMethod.Post
        }
    }

    // endregion

    // Fetches the refund details of a hotel booking item; failures are logged and reported by the client.
    suspend fun hotelRefund(itemId: Long): Either<NetworkResponseFailure, HotelRefundResponse> = client.request<HotelRefundResponse> {
        // The block sets only the path and no method, so the method is left as the builder has it
        // when client.request runs this block.
        url("hotels/$itemId/refund")
    }

    // Cancels a hotel booking; on failure logs it to the logger, analytics and crashlytics.
    suspend fun hotelCancel(itemId: Long): Either<NetworkResponseFailure, HotelCancelResponse> {
        val builder = HttpRequestBuilder()
        // POST with no body to the cancel path, while hotelRefund reads the refund path of the
        // same item.
        builder.url("hotels/$itemId/cancel")
        builder.method = HttpMethod.Post

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, HotelCancelResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.body<HotelCancelResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Right is returned as is, so the code below runs only with the error.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the raw URL cannot be parsed.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    suspend fun taxiRefund(itemId: Long): Either<NetworkResponseFailure, TaxiRefundResponse> {
        val client = this.client
        val builder = HttpRequestBuilder()
        // GET for the refund of a taxi item, decoded into TaxiRefundResponse. For example, item 6
        // gives taxi/6/refund.
        builder.url("taxi/$itemId/refund")
        builder.method = HttpMethod.Get

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val bodyResult: Either<Throwable, TaxiRefundResponse> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.call.body<TaxiRefundResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Only a Right passes this check, so the cast to Either.Right holds and the value is
        // returned under the declared type.
        if (!bodyResult.isLeft()) {
            return bodyResult as Either.Right
        }

        // Failure path: collect request context and report the error before returning it
        val error = (bodyResult as Either.Left).left
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    public suspend fun taxiCancel(itemId: Long): Either<NetworkResponseFailure, Unit> {
        val request = HttpRequestBuilder().apply {
            // The taxi cancellation is a GET, and its reply is decoded into Unit, so success
            // carries no data.
            url("taxi/$itemId/cancel")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // A Right holds no left value, so the unchecked cast only retypes its unused left side.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, Unit>
        }
        val error = (result as Either.Left).left

        // Map the error to a failure and report it with the request context.
        val failure = NetworkResponseFailure(error)
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // Requests the refund for a transfer item; failures are logged and reported by the client.
    suspend fun transferRefund(
        itemId: Long,
    ): Either<NetworkResponseFailure, RefundResponse> =
        client.request<RefundResponse> {
            // GET for the refund of a transfer item. For example, item 6 gives transfer/6/refund.
            url("transfer/$itemId/refund")
            method = HttpMethod.Get
        }

    /**
     * Sends a cancel request for a transfer. On failure the error is logged and
     * reported to analytics and crash reporting before it is returned.
     */
    suspend fun transferCancel(
        itemId: Long,
    ): Either<NetworkResponseFailure, CancelResponse> {
        val builder = HttpRequestBuilder().apply {
            // POST with no body, decoded into CancelResponse, the same model vipHallCancel
            // returns.
            url("transfer/$itemId/cancel")
            method = HttpMethod.Post
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, CancelResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<CancelResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // AccessToken is passed as a constructor reference, so a null access value leaves userId
        // null.
        val userId = client.onFetchTokens().access
            ?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    suspend fun vipHallRefund(
        itemId: Long,
    ): Either<NetworkResponseFailure, RefundResponse> {
        val builder = HttpRequestBuilder()
        // GET decoded into RefundResponse, the model transferRefund also returns. For example,
        // item 6 gives vipHall/6/refund.
        builder.url("vipHall/$itemId/refund")
        builder.method = HttpMethod.Get

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val bodyResult: Either<Throwable, RefundResponse> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.body<RefundResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // The is check smart-casts bodyResult, so it is returned without a cast, and the code
        // below runs only for a Left.
        if (bodyResult is Either.Right) return bodyResult

        val error = (bodyResult as Either.Left).left
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded copy of the raw URL when the builder's URL can't be built.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Cancel one VIP hall item identified by [itemId].
     */
    suspend fun vipHallCancel(itemId: Long): Either<NetworkResponseFailure, CancelResponse> {
        val builder = HttpRequestBuilder()
        // POST with no body, so item 6 gives vipHall/6/cancel.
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
                // Same fallback as in aeroExpressRefund: if typeOf fails, type is left null and
                // TypeInfo is built from CancelResponse::class alone.
                val type = try {
                    typeOf<CancelResponse>()
                } catch (e: Throwable) {
                    null
                }
                Either.Right(response.right.call.bodyNullable(TypeInfo(CancelResponse::class, type)) as CancelResponse)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        val error = when (body) {
            is Either.Right -> return body
            is Either.Left -> body.left
        }

        // On failure: map the error, then report it to the logger, analytics and crashlytics
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The explicit type shows that onFetchTokens returns NetworkService.BearerTokens, whose
        // access field feeds the user id.
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when execution threw, and it is the response status when only
        // decoding failed.
        val statusCode: HttpStatusCode? = response.rightOrNull()?.status
        client.analyticsService.log(failure, url, statusCode)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

  // Renames a trip: sends the new name, reports any failure, and returns the outcome.
  suspend fun editName(tripId: Long, name: String): Either<NetworkResponseFailure, Unit> =
      client.request {
        // PUT with the name wrapped in JsonString as a JSON body. The Unit result type of
        // client.request comes from the declared return type.
        url("trips/$tripId/name")
        method = HttpMethod.Put
        contentType(ContentType.Application.Json)
        setBody(JsonString(name))
      }
}
