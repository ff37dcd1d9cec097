/*
 * Wraps the cart endpoints of the HTTP API as suspend functions on a NetworkClient, each returning
 * Either with a NetworkResponseFailure on the left and the decoded payload on the right. Every
 * method except getEmployee follows the same path: build an HttpRequestBuilder with a relative
 * path, a method and sometimes a JSON body, execute it through HttpStatement on client.httpClient,
 * then decode the body, turning a thrown error at either step into a Left. On success the decoded
 * value is returned with no side effects. On failure the throwable is wrapped once, a Url, the
 * connection types and a user id taken from the access token are gathered, and the failure is
 * passed to client.logger, client.analyticsService and client.crashlytics in that order before
 * Left is returned. getEmployee instead hands a builder lambda to client.request, so its sending
 * and failure handling happen there.
 */
package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import io.ktor.http.HttpStatusCode
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.bodyes.*
import com.solvatec.core.network.specs.cart.responses.*
import io.ktor.http.appendPathSegments
import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName
import com.solvatec.core.network.specs.cart.bodyes.BookingAddEmployeeBody
import io.ktor.util.reflect.typeInfo
import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.network.specs.cart.bodyes.BookingTransferUpdateBody
import com.solvatec.core.network.common.mapping.JsonString
import com.solvatec.core.network.specs.cart.bodyes.CartHotelRequest
import com.solvatec.core.network.specs.cart.responses.CartStatusResponse
import com.solvatec.core.network.specs.cart.responses.CartValidateResponse

/**
 * Keeps one NetworkClient and no other state, so each call builds its own request and nothing
 * carries over from one call to the next. In the hand-written methods the client supplies
 * httpClient for sending and, only after a failure, networkConnectionInfoSupplier, onFetchTokens,
 * logger, analyticsService and crashlytics for reporting.
 */
public class CartSpec(internal val client: NetworkClient) {
    /**
     * Requests the native cart bookings. When the request or the body decoding fails,
     * the failure is reported to the logger, analytics and crashlytics and returned as Left.
     */
    public suspend fun all(): Either<NetworkResponseFailure, List<BookingResponse>> {
        // The builder is kept in a local because the failure branch reads its url again to report
        // which request failed. The path is relative; nothing in this method adds a scheme or
        // host.
        val httpRequestBuilder = HttpRequestBuilder()
        httpRequestBuilder.url("nativeCart/all")
        httpRequestBuilder.method = HttpMethod.Get
        // execute sends the request and waits for the response; any Throwable raised while sending
        // becomes Left, so responseResult is Left only when no response object was obtained.
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(httpRequestBuilder, client.httpClient).execute())
        } catch (thr: Throwable) {
            Either.Left(thr)
        }
        // Decoding runs only when a response exists. A Left from sending is passed through
        // unchanged, so bodyResult holds either the send error or the decoding error, never both.
        val bodyResult: Either<Throwable, List<BookingResponse>> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // A payload that cannot be turned into a list of BookingResponse throws here,
                // giving a Left while responseResult stays Right; the response status is then
                // still available for analytics.
                Either.Right(responseResult.right.body<List<BookingResponse>>())
            } catch (thr: Throwable) {
                Either.Left(thr)
            }
        }
        // On success the decoded list is returned at once, and none of the reporting below runs.
        if (bodyResult is Either.Right) return bodyResult
        // The cast always holds here, because the early return above leaves only the Left case.
        val thr = (bodyResult as Either.Left).left
        val failure = NetworkResponseFailure(thr)
        // Fall back to an encoded URL when the builder's URL cannot be built as is
        val url = runCatching { httpRequestBuilder.url.build() }.getOrNull()
            ?: Url(httpRequestBuilder.url.buildString().encodeURLPath())
        // Connection types, tokens and the user id are looked up only now, after the failure, so
        // they describe the state at report time rather than at send time.
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId ends up null when there is no access token or when parseUserId does not yield a
        // Right; crashlytics receives it in either case.
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, thr)
        // The status is taken from responseResult, not bodyResult. If sending threw, there is no
        // response and null is passed; if a response arrived but decoding failed, its status is
        // passed, for example 500, or 200 with a payload that did not match.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, thr)
        // The same failure object that was logged and reported is returned, so the caller sees
        // exactly what was recorded.
        return Either.Left(failure)
    }

  /**
   * Loads the cart at nativeCart/normal as one BookingResponse. Unlike all, the body is read
   * through bodyNullable with an explicit TypeInfo and then cast, so a null payload does not come
   * back as null: the cast throws and the result becomes Left.
   */
  public suspend fun current(): Either<NetworkResponseFailure, BookingResponse> {
    val builder = HttpRequestBuilder()
    builder.url("nativeCart/normal")
    builder.method = HttpMethod.Get

    val responseResult: Either<Throwable, HttpResponse> = try {
      Either.Right(HttpStatement(builder, client.httpClient).execute())
    } catch (e: Throwable) {
      Either.Left(e)
    }

    val bodyResult: Either<Throwable, BookingResponse> = when (responseResult) {
      is Either.Left -> responseResult
      is Either.Right -> try {
        // typeOf is guarded so that, if the reflective type cannot be produced, TypeInfo is still
        // built from the class alone with a null KType instead of the whole decode failing.
        val type: KType? = try {
          typeOf<BookingResponse>()
        } catch (e: Throwable) {
          null
        }
        val info = TypeInfo(BookingResponse::class, type)
        // The cast to BookingResponse throws for a null or mismatched result, and the catch below
        // turns that into Left just like a decoding error.
        Either.Right(responseResult.right.call.bodyNullable(info) as BookingResponse)
      } catch (e: Throwable) {
        Either.Left(e)
      }
    }

    // The Right branch returns from the whole function, so error is only assigned on the failure
    // path and the reporting code below never runs on success.
    val error: Throwable = when (bodyResult) {
      is Either.Left -> bodyResult.left
      is Either.Right -> return bodyResult
    }

    val failure: NetworkResponseFailure = NetworkResponseFailure(error)

    // Fall back to an encoded URL when the builder cannot produce a valid one
    val url: Url = runCatching { builder.url.build() }.getOrNull()
      ?: Url(builder.url.buildString().encodeURLPath())

    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    // onFetchTokens is consulted only after a failure; its access token, if present, is parsed
    // into the user id passed to crashlytics.
    val tokens: NetworkService.BearerTokens = client.onFetchTokens()
    val userId: String? = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

    client.logger.log(failure, error)
    val analyticsService: AnalyticsService = client.analyticsService
    // status stays null when the request never produced a response, which is how analytics can
    // tell a send failure from a decode failure.
    val status: HttpStatusCode? = responseResult.rightOrNull()?.status
    analyticsService.log(failure, url, status)
    client.crashlytics.log(failure, url, connectionTypes, userId, error)

    return Either.Left(failure)
  }

    /**
     * Fetches one booking by id. The id is a String inserted into the path without encoding, so
     * for id 42 the request goes to nativeCart/42, and a value containing a slash would add path
     * segments.
     */
    suspend fun fetchById(id: String): Either<NetworkResponseFailure, BookingResponse> {
        val builder = HttpRequestBuilder()
            .apply {
                url("nativeCart/$id")
                method = HttpMethod.Get
            }

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val bodyResult: Either<Throwable, BookingResponse> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // call.body decodes the same way response.body does in the sibling methods, here
                // into a single BookingResponse.
                Either.Right(responseResult.right.call.body<BookingResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Returning here keeps all of the reporting below strictly on the failure path.
        if (bodyResult is Either.Right) return bodyResult
        val error = (bodyResult as Either.Left).left

        // Report the failure to the logger, analytics and crash reporting before returning it
        val failure = NetworkResponseFailure(error)
        // builder.url is a URLBuilder; build() is tried first, and if it throws, its string form
        // is path-encoded and parsed, so reporting still receives a Url.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        // The status is present only when a response arrived and decoding then failed; a send
        // failure passes null.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)

        return Either.Left(failure)
    }

    // Clears the services of a native cart. Any failure is mapped to a
    // NetworkResponseFailure, logged, and reported to analytics and crashlytics.
    suspend fun clearServices(cartId: Long): Either<NetworkResponseFailure, Unit> {
        // Shadows the property with the same value, so the rest of the method reads the local
        // without this.
        val client = this.client
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/$cartId/clear")
        // DELETE with no body; for cartId 15 the path is nativeCart/15/clear.
        builder.method = HttpMethod.Delete

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // Same guarded typeOf as in current: if the KType cannot be built, TypeInfo
                // carries only Unit::class.
                val type: KType? = try {
                    typeOf<Unit>()
                } catch (e: Throwable) {
                    null
                }
                // bodyNullable must yield Unit for the cast to pass; any other value, including
                // null, throws and is caught as a Left.
                Either.Right(response.right.call.bodyNullable(TypeInfo(Unit::class, type)) as Unit)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // isLeft does not narrow the type, so the cast below gives the Right the declared return
        // type; it only changes the Left type parameter, which a Right does not hold.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, Unit>
        }
        // Reached only when result is Left, so the cast to Either.Left holds and yields the
        // original throwable.
        @Suppress("UNCHECKED_CAST")
        val error = (result as Either.Left<Throwable>).left

        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        val accessToken = tokens.access?.let { AccessToken(it) }
        // Written out as an if: no access token gives null, otherwise the parsed id, or null when
        // parsing does not yield a Right.
        val userId: String? = if (accessToken == null) {
            null
        } else {
            accessToken.parseUserId()?.rightOrNull()
        }

        client.logger.log(failure, error)
        // Null when sending threw, otherwise the status of the response whose body could not be
        // read.
        val status: HttpStatusCode? = response.rightOrNull()?.status
        client.analyticsService.log(failure, url, status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // Sends a delete request for the given cart item ids and reads the reply; on failure
    // the error is logged and reported to the analytics and crash reporting services.
    suspend fun removeService(ids: List<Long>): Either<NetworkResponseFailure, Unit> {
        // The ids travel as a JSON body on a DELETE to nativeCart/items rather than in the path,
        // so one call can remove several items; an empty list is sent unchanged, with no check
        // here.
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/items")
        builder.method = HttpMethod.Delete
        builder.contentType(ContentType.Application.Json)
        builder.setBody(ids)

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // Unit is requested, so only whether reading the response succeeds matters, not
                // what it contains.
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // The Right branch returns the Either<Throwable, Unit> itself, which fits the declared
        // return type because its Left type is only nominal; the Left branch yields the throwable
        // to report.
        val throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(throwable)

        // Falls back to an encoded path when the builder's url cannot be built as is
        val requestUrl = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionInfo = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The chain stops at the first null: no access token, or a parse result with no Right
        // value, leaves userId null.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, throwable)
        client.analyticsService.log(failure, requestUrl, response.rightOrNull()?.status)
        client.crashlytics.log(failure, requestUrl, connectionInfo, userId, throwable)

        return Either.Left(failure)
    }

    /**
     * Removes an employee from cart items with a DELETE whose JSON body lists the item ids, and
     * returns the item parts from the reply. For employeeId 9 the path is
     * nativeCart/items/employee/9/delete.
     */
    suspend fun deleteEmployee(
        employeeId: Long,
        itemsId: List<Int>?
    ): Either<NetworkResponseFailure, List<BookingItemPartResponse>> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/items/employee/$employeeId/delete")
            method = HttpMethod.Delete
            contentType(ContentType.Application.Json)
            // itemsId is nullable and is handed to setBody without a check, so how a null list is
            // sent depends on the client's body handling, not on this method.
            setBody(itemsId)
        }

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, List<BookingItemPartResponse>> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                // A reply that is not an array of item parts throws here and becomes Left, while
                // the response is kept for its status.
                Either.Right(responseEither.right.call.body<List<BookingItemPartResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns directly; only the failure path continues to the reporting block.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // On failure: build the failure, collect diagnostics and report it to logger, analytics and crashlytics
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // ::AccessToken is a constructor reference and behaves the same as the lambda used in the
        // other methods.
        val userId = client.onFetchTokens().access
            ?.let(::AccessToken)
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Renames a cart with a PUT to nativeCart/{cartId}/name, sending newName as the JSON body. For
     * cartId 3 and newName Trip the path is nativeCart/3/name; an empty or blank name is sent
     * unchanged.
     */
    public suspend fun editCartName(
        cartId: Long,
        newName: String,
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/name")
            method = HttpMethod.Put
            contentType(ContentType.Application.Json)
            setBody(newName)
        }
        // Either.catch is used here in place of the explicit try/catch of the other methods;
        // responseEither keeps the response so its status can be reported if decoding fails.
        val responseEither = Either.catch { HttpStatement(builder, client.httpClient).execute() }
        // A Left from sending is passed through, so result holds either the send error or the
        // decode error.
        val result = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> Either.catch { responseEither.right.body<Unit>() }
        }
        // Right returns directly and skips all reporting; the cast below is needed because the
        // early return alone does not narrow result.
        if (result is Either.Right) return result

        // Failure path: map the error, gather context and report it before returning.
        val error = (result as Either.Left).left
        // Wrapped once and reused for all three sinks and the return value, so every report refers
        // to the same failure instance.
        val failure = NetworkResponseFailure(error)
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

    /**
     * Unlike the other methods, this one passes only a method and a path to client.request;
     * sending, decoding and what is done on failure are decided there, not in this class.
     */
    suspend fun getEmployee(
        cartItemId: Long,
        employeeId: Long,
    ): Either<NetworkResponseFailure, BookingItemPartResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Get
            url {
                // appendPathSegments adds each value as its own segment rather than parsing one
                // string, so cartItemId 3 and employeeId 8 give the segments nativeCart, 3,
                // employee and 8.
                appendPathSegments("nativeCart", "$cartItemId", "employee", "$employeeId")
            }
        }
    )

    /**
     * POST to nativeCart/{cartItemId}/employee/{employeeId}/information carrying the optional
     * information body; for cartItemId 12 and employeeId 7 the path is
     * nativeCart/12/employee/7/information. The reply is decoded into the updated item part.
     */
    suspend fun addEmployeeInformation(
        cartItemId: Long,
        employeeId: Long,
        body: BookingAddEmployeeBody.BookingAddEmployeeInformation?,
    ): Either<NetworkResponseFailure, BookingItemPartResponse> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartItemId/employee/$employeeId/information")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            // body is nullable and is passed to setBody unchanged; no default is substituted here.
            setBody(body)
        }

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, BookingItemPartResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                // A reply that cannot be read as one BookingItemPartResponse throws and becomes
                // Left, while responseEither stays Right and keeps the status.
                Either.Right(responseEither.right.call.body<BookingItemPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // The Right branch returns from the method, so error is only bound when something failed.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // On failure: map the error, collect diagnostics and report it to logger, analytics and crashlytics
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId is null when there is no access token or when the token yields no parsed id.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * POST to nativeCart/items/employee with the body as JSON; the reply is decoded as a list of
     * item parts.
     */
    suspend fun addEmployee(
        body: BookingAddEmployeeBody.BookingAddEmployee,
    ): Either<NetworkResponseFailure, List<BookingItemPartResponse>> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/items/employee")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, List<BookingItemPartResponse>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // response.body decodes the same way as response.call.body in the sibling methods.
                Either.Right(response.right.body<List<BookingItemPartResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns immediately; cause is bound only on the failure path.
        val cause = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Turn the error into a failure and report it to the logger, analytics and crashlytics.
        val failure = NetworkResponseFailure(cause)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Same null rules as elsewhere: no token or no parsed id leaves userId null.
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, cause)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }

    // Sends a PUT request attaching an employee document to a cart item; any failure is
    // reported to the logger, analytics and crashlytics before being returned.
    suspend fun addEmployeeDocument(
        cartItemId: Long,
        employeeId: Long,
        documentId: Long,
    ): Either<NetworkResponseFailure, Unit> {
        // This path uses item and employees, unlike the employee endpoints above; for cartItemId
        // 4, employeeId 7 and documentId 11 it is nativeCart/item/4/employees/7/documents/11. All
        // three ids are in the path and no body is set.
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/item/$cartItemId/employees/$employeeId/documents/$documentId")
            method = HttpMethod.Put
            contentType(ContentType.Application.Json)
        }
        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val bodyEither: Either<Throwable, Unit> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                // typeInfo<Unit>() supplies the target type directly; a result other than Unit
                // fails the cast and becomes Left.
                Either.Right(responseEither.right.call.bodyNullable(typeInfo<Unit>()) as Unit)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Right is rewrapped in a new Either.Right, which gives it the declared Left type without
        // an unchecked cast.
        val e = when (bodyEither) {
            is Either.Left -> bodyEither.left
            is Either.Right -> return Either.Right(bodyEither.right)
        }
        val failure = NetworkResponseFailure(e)
        // Falls back to an encoded URL when the builder's URL cannot be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Tokens are fetched only here, after a failure, and only to derive the user id for
        // crashlytics.
        val tokens = client.onFetchTokens()
        val accessToken = tokens.access?.let { AccessToken(it) }
        val userId = accessToken?.parseUserId()?.rightOrNull()
        client.logger.log(failure, e)
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, e)
        return Either.Left(failure)
    }

    /**
     * Attaches a company to an employee on a cart item, parses the response
     * and logs any failure.
     */
    suspend fun addEmployeeCompany(
        cartItemId: Long,
        employeeId: Long,
        body: BookingAddEmployeeBody.BookingAddEmployeeCompany,
    ): Either<NetworkResponseFailure, BookingItemPartResponse> {
        // PUT to nativeCart/{cartItemId}/employee/{employeeId}/company with the company body as
        // JSON; for cartItemId 2 and employeeId 5 the path is nativeCart/2/employee/5/company.
        val requestBuilder = HttpRequestBuilder().apply {
            url("nativeCart/$cartItemId/employee/$employeeId/company")
            method = HttpMethod.Put
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(requestBuilder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A Left from sending is passed through; otherwise the reply is decoded into one item
        // part, and a decoding error becomes Left.
        val bodyEither: Either<Throwable, BookingItemPartResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.body<BookingItemPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Both outcomes are handled in one when expression that is returned as a whole, rather
        // than with an early return; the Right is returned as is.
        return when (bodyEither) {
            is Either.Right -> bodyEither
            is Either.Left -> {
                // The throwable is wrapped once and the same failure is logged, reported and
                // returned.
                val failure = NetworkResponseFailure(bodyEither.left)

                // Fall back to a path-encoded URL when the builder cannot produce one directly
                val url = runCatching { requestBuilder.url.build() }.getOrNull()
                    ?: Url(requestBuilder.url.buildString().encodeURLPath())

                // Connection types are read at report time, after the failure, not when the
                // request was sent.
                val typeNetworkConnection = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
                val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()

                client.logger.log(failure, bodyEither.left)

                // The status is null when sending threw, otherwise the status of the response
                // whose body failed to decode.
                client.analyticsService.log(
                    failure,
                    url,
                    responseEither.rightOrNull()?.status,
                )

                client.crashlytics.log(
                    failure,
                    url,
                    typeNetworkConnection,
                    userId,
                    bodyEither.left,
                )

                Either.Left(failure)
            }
        }
    }

    // Assigns a project to an employee on a cart item and reads back the booking part.
    // Any transport or body failure is logged and turned into a NetworkResponseFailure.
    suspend fun addEmployeeProject(
        cartItemId: Long,
        employeeId: Long,
        projectId: Long?,
    ): Either<NetworkResponseFailure, BookingItemPartResponse> {
        // projectId is sent as the JSON body of a PUT to
        // nativeCart/{cartItemId}/employee/{employeeId}/project; it may be null and is passed on
        // without a check.
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartItemId/employee/$employeeId/project")
            method = HttpMethod.Put
            contentType(ContentType.Application.Json)
            setBody(projectId)
        }
        val httpResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, BookingItemPartResponse> = when (httpResult) {
            is Either.Left -> httpResult
            is Either.Right -> try {
                Either.Right(httpResult.right.call.body<BookingItemPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // isLeft does not narrow the type, so the Right is cast to the declared return type; the
        // cast only changes the Left type parameter.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, BookingItemPartResponse>
        }
        // Reached only when result is Left, so this cast holds and yields the original throwable.
        val error = (result as Either.Left<Throwable>).left
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the builder's URL cannot be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        // Read only on the failure path, to describe the connection when the failure is reported.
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

  /**
   * Links an analytics value to one cart item with PUT
   * nativeCart/item/{cartItemId}/analytics/{analyticsValueId}; for cartItemId 10 and
   * analyticsValueId 3 the path is nativeCart/item/10/analytics/3. The cart-level variants below
   * leave out item.
   */
  suspend fun addAnalyticValue(
    cartItemId: Long,
    analyticsValueId: Long,
  ): Either<NetworkResponseFailure, Unit> {
    val builder = HttpRequestBuilder()
    builder.url("nativeCart/item/${cartItemId}/analytics/${analyticsValueId}")
    // No body and no content type are set; both ids travel in the path.
    builder.method = HttpMethod.Put

    val responseEither: Either<Throwable, HttpResponse> = try {
      Either.Right(HttpStatement(builder, client.httpClient).execute())
    } catch (e: Throwable) {
      Either.Left(e)
    }

    val result: Either<Throwable, Unit> = when (responseEither) {
      is Either.Left -> responseEither
      is Either.Right -> try {
        // Unit is requested, so success means only that reading the response did not throw.
        Either.Right(responseEither.right.call.body<Unit>())
      } catch (e: Throwable) {
        Either.Left(e)
      }
    }

    // Right is matched first and returned; the order of branches does not change the result.
    val exception = when (result) {
      is Either.Right -> return result
      is Either.Left -> result.left
    }

    // On failure: build the failure, then report it with request and user context
    val failure = NetworkResponseFailure(exception)
    val url = runCatching { builder.url.build() }.getOrNull()
      ?: Url(builder.url.buildString().encodeURLPath())
    // Gathered only after a failure, together with the user id below, for the crashlytics report.
    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    val userId = client.onFetchTokens().access
      ?.let { AccessToken(it) }
      ?.parseUserId()
      ?.rightOrNull()

    client.logger.log(failure, exception)
    client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
    client.crashlytics.log(failure, url, connectionTypes, userId, exception)
    return Either.Left(failure)
  }

    /**
     * Removes the analytics value from one cart item with a DELETE on the same path that
     * addAnalyticValue uses with PUT.
     */
    suspend fun deleteAnalyticValue(
        cartItemId: Long,
        analyticsValueId: Long,
    ): Either<NetworkResponseFailure, Unit> {
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/item/$cartItemId/analytics/$analyticsValueId")
            method = HttpMethod.Delete
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // Reading the body as Unit means the reply's content is not inspected; only an
                // error while reading turns into Left.
                Either.Right(response.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns directly; exception is bound only when sending or decoding failed.
        val exception = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Collect the failure context before reporting it to the logger, analytics and crashlytics.
        val failure = NetworkResponseFailure(exception)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, exception)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkTypes, userId, exception)
        return Either.Left(failure)
    }

    /**
     * Needs both ids; for cartId 2 and cartItemId 5 the GET goes to nativeCart/2/item/5 and the
     * reply is decoded as Details.
     */
    suspend fun getServiceDetails(cartId: Long, cartItemId: Long): Either<NetworkResponseFailure, Details> {
        val requestBuilder = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/item/$cartItemId")
            method = HttpMethod.Get
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(requestBuilder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, Details> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // A reply that does not match Details throws and becomes Left, while
                // responseResult keeps the response and its status.
                Either.Right(responseResult.right.body<Details>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns right away; the cast on the next line relies on this return to leave
        // only Left.
        if (result is Either.Right) return result

        val error = (result as Either.Left).left
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the raw URL cannot be built
        val url = runCatching { requestBuilder.url.build() }.getOrNull()
            ?: Url(requestBuilder.url.buildString().encodeURLPath())
        // Connection types and the user id are collected only after the failure, for crashlytics.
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
     * Posts the transfer update for a cart item and returns the response body.
     * On failure the error is logged to the logger, analytics and crashlytics
     * and returned as a network response failure.
     */
    suspend fun updateTransfer(
        cartItemId: Long,
        body: BookingTransferUpdateBody,
    ): Either<NetworkResponseFailure, String> {
        // POST to nativeCart/{cartItemId}/transfer/update with the transfer body as JSON; for
        // cartItemId 8 the path is nativeCart/8/transfer/update.
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartItemId/transfer/update")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, String> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // The reply is read as text and not parsed into a model, so any body, including an
                // empty one, counts as success as long as reading it does not throw.
                Either.Right(response.right.body<String>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Right returns the text unchanged; only the failure path continues.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded path when the builder's URL can't be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        // Read at report time, after the failure has been caught.
        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkTypes, userId, error)
        return Either.Left(failure)
    }

    // Posts the certificate flag for a cart item. On failure the error is logged,
    // reported to analytics and crashlytics, and returned as a Left.
    suspend fun flightCertificate(
        cartItemId: Long,
        flightCertificateFlag: Boolean,
    ): Either<NetworkResponseFailure, Unit> {
        // The flag goes into the path as true or false, for example
        // nativeCart/6/flight-certificate/true; the three apply calls configure the same builder
        // one after another.
        val builder = HttpRequestBuilder()
            .apply { url("nativeCart/$cartItemId/flight-certificate/$flightCertificateFlag") }
            .apply { method = HttpMethod.Post }
            .apply { contentType(ContentType.Application.Json) }

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // The send error is rewrapped in a new Left with the same throwable, which gives it the
        // Unit right type without a cast.
        val body: Either<Throwable, Unit> = when (response) {
            is Either.Left -> Either.Left(response.left)
            is Either.Right -> try {
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Right is rewrapped so it takes the declared Left type; only the failure path goes on.
        val error = when (body) {
            is Either.Left -> body.left
            is Either.Right -> return Either.Right(body.right)
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded URL when the raw builder URL cannot be parsed
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Null when there is no access token or when parsing gives no Right value.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // Reserves a cart item; on failure the error is reported to the logger,
    // analytics and crash reporting before being returned.
    suspend fun reserveItem(cartItemId: Long): Either<NetworkResponseFailure, Unit> {
        // POST to nativeCart/{cartItemId}/reserve with only a JSON content type and no body; for
        // cartItemId 14 the path is nativeCart/14/reserve.
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/$cartItemId/reserve")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val bodyResult: Either<Throwable, Unit> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // Success depends only on the response being read without an error; its content is
                // discarded as Unit.
                Either.Right(responseResult.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Right returns immediately; the reporting below runs only for a failure.
        val error: Throwable = when (bodyResult) {
            is Either.Right -> return bodyResult
            is Either.Left -> bodyResult.left
        }

        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        // Written out as an if: no access token gives null, otherwise the parsed id, or null when
        // parsing does not yield a Right.
        val userId = if (accessToken != null) {
            accessToken.parseUserId()?.rightOrNull()
        } else {
            null
        }

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * GET nativeCart/{cartItemId}/cancellationInfo returning the reply as text; for cartItemId 9
     * the path is nativeCart/9/cancellationInfo. Only a content type header is added, and no body
     * is sent.
     */
    suspend fun cancellationInfo(cartItemId: Long): Either<NetworkResponseFailure, String> {
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/$cartItemId/cancellationInfo")
        builder.method = HttpMethod.Get
        builder.contentType(ContentType.Application.Json)

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, String> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // bodyNullable followed by a cast to String: a null result throws and ends in Left
                // instead of being returned.
                Either.Right(response.right.call.bodyNullable(typeInfo<String>()) as String)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Right is rewrapped with the declared Left type; only the failure path continues to
        // reporting.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return Either.Right(result.right)
        }

        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded copy of the URL when the builder cannot produce a valid one
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The access token is wrapped first so the if below can tell a missing token from a token
        // that fails to parse.
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        val userId = if (accessToken != null) {
            accessToken.parseUserId()?.rightOrNull()
        } else {
            null
        }

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // Sends a PUT that attaches an analytics value to a cart. On any failure the error is
    // logged, reported to analytics and crashlytics, and returned as a Left.
    suspend fun addCartAnalyticsValue(
        cartId: Long,
        analyticsValueId: Long,
    ): Either<NetworkResponseFailure, Unit> {
        // Links an analytics value to the whole cart with PUT
        // nativeCart/{cartId}/analytics/{analyticsValueId}; for cartId 1 and analyticsValueId 6
        // the path is nativeCart/1/analytics/6. No body is sent.
        val builder = HttpRequestBuilder()
        builder.url("nativeCart/$cartId/analytics/$analyticsValueId")
        builder.method = HttpMethod.Put

        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val parsed: Either<Throwable, Unit> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // The reply is read as Unit, so only an error while reading turns into Left.
                Either.Right(response.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns at once; the cast on the next line relies on this return to leave only
        // Left.
        if (parsed is Either.Right) return parsed

        val error = (parsed as Either.Left).left
        val failure = NetworkResponseFailure(error)

        // Fall back to an encoded URL when the builder cannot produce one directly
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // Tokens are fetched only on the failure path, and only to derive the user id.
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        val userId = tokens.access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Deletes an analytics value from a cart: sends the delete and reads the
     * response. On failure it logs the error, gathers connection and token
     * details, and reports the failure to analytics and crash reporting.
     */
    suspend fun deleteCartAnalyticsValue(
        cartId: Long,
        analyticsValueId: Long,
    ): Either<NetworkResponseFailure, Unit> {
        // DELETE on the same path that addCartAnalyticsValue uses with PUT; no body is sent.
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/analytics/$analyticsValueId")
            method = HttpMethod.Delete
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // The send error is rewrapped in a new Left so its right type becomes Unit without a cast.
        val result: Either<Throwable, Unit> = when (responseResult) {
            is Either.Left -> Either.Left(responseResult.left)
            is Either.Right -> try {
                Either.Right(responseResult.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Right is matched first and rewrapped with the declared Left type; only a failure reaches
        // the code below.
        val exception = when (result) {
            is Either.Right -> return Either.Right(result.right)
            is Either.Left -> result.left
        }
        val failure = NetworkResponseFailure(exception)
        // Fall back to a path-encoded URL when the builder cannot produce one as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        // Read at report time, after the failure, together with the user id below.
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, exception)
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, exception)
        return Either.Left(failure)
    }

    /**
     * Posts a violation message for one cart item. On failure the error is logged to the
     * logger, analytics and crashlytics and returned as [Either.Left].
     */
    suspend fun setViolationMessage(
        cartItemId: Long,
        message: JsonString,
    ): Either<NetworkResponseFailure, Unit> {
        // message is already a JsonString and is sent as the POST body to
        // nativeCart/item/{cartItemId}/violation/message; for cartItemId 20 the path is
        // nativeCart/item/20/violation/message.
        val request = HttpRequestBuilder()
            .apply {
                url("nativeCart/item/$cartItemId/violation/message")
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(message)
            }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val bodyResult: Either<Throwable, Unit> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // Success means the reply could be read; its content is discarded as Unit.
                Either.Right(responseResult.right.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // The suppression covers the cast in the Right branch, which only changes the Left type
        // parameter that a Right does not hold.
        @Suppress("UNCHECKED_CAST")
        val error = when (bodyResult) {
            is Either.Left -> bodyResult.left
            is Either.Right -> return bodyResult as Either<NetworkResponseFailure, Unit>
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded URL when the builder cannot produce a valid one
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // parseUserId is called inside let, with the same outcome as the chained form: no token,
        // or no parsed id, leaves userId null.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.let { it.parseUserId()?.rightOrNull() }

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Posts a hotel cart request. Any failure is turned into a [NetworkResponseFailure] that is
     * logged and reported before it is returned.
     */
    suspend fun add(body: CartHotelRequest): Either<NetworkResponseFailure, Unit> {
        // This is the only endpoint in this class under cart/ rather than nativeCart/; the hotel
        // request body is sent as JSON with a POST.
        val builder = HttpRequestBuilder().apply {
            url("cart/hotel")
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
                // The reply is read as Unit, so only an error while reading it turns into Left.
                Either.Right(response.right.call.body<Unit>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Right is rewrapped with the declared Left type and returned; only the failure path goes
        // on.
        val exception: Throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return Either.Right(result.right)
        }

        val failure = NetworkResponseFailure(exception)
        // Fall back to an encoded URL when the builder's URL cannot be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        // Read only after the failure, to describe the connection in the crashlytics report.
        val networkConnection = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, exception)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkConnection, userId, exception)
        return Either.Left(failure)
    }

    // Fetches a cart's status; any failure is logged and returned as a response failure.
    public suspend fun status(cartId: Long): Either<NetworkResponseFailure, List<CartStatusResponse>> {
        // GET nativeCart/{cartId}/status; the reply is decoded as a list of status entries, so for
        // cartId 4 the path is nativeCart/4/status.
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/status")
            method = HttpMethod.Get
        }
        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, List<CartStatusResponse>> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // A reply that is not an array of CartStatusResponse throws and becomes Left,
                // while responseResult keeps the status.
                Either.Right(responseResult.right.call.body<List<CartStatusResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Testing !is Left lets the compiler smart-cast result to Left after the return, so
        // result.left below needs no cast; the cast here only changes the Left type of the Right.
        if (result !is Either.Left) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, List<CartStatusResponse>>
        }
        val cause = result.left
        val failure = NetworkResponseFailure(cause)
        // Fall back to an encoded path when the builder's URL cannot be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // onFetchTokens is consulted only on the failure path, to derive the user id for
        // crashlytics.
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        val userId = tokens.access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, cause)
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }

    public suspend fun validateExtended(cartId: Long): Either<NetworkResponseFailure, CartValidateResponse> {
        // GET nativeCart/{cartId}/validate/extended; for cartId 7 the path is
        // nativeCart/7/validate/extended, and the reply is decoded into one CartValidateResponse.
        val request = HttpRequestBuilder().apply {
            url("nativeCart/$cartId/validate/extended")
            method = HttpMethod.Get
        }

        val responseOrFailure: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // The send error is rewrapped in a new Left with the validate result type; otherwise the
        // body is decoded and a decoding error becomes Left.
        val validateExtendedOrFailure: Either<Throwable, CartValidateResponse> = when (responseOrFailure) {
            is Either.Left -> Either.Left(responseOrFailure.left)
            is Either.Right -> try {
                Either.Right(responseOrFailure.right.body<CartValidateResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Right is rewrapped with the declared Left type and returned; only a failure continues to
        // the reporting below.
        val error = when (validateExtendedOrFailure) {
            is Either.Left -> validateExtendedOrFailure.left
            is Either.Right -> return Either.Right(validateExtendedOrFailure.right)
        }

        // On failure, collect request context and report it to the logger, analytics and crashlytics.
        val failure = NetworkResponseFailure(error)
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        // Connection types and the user id are gathered at report time, after the failure.
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when sending threw, otherwise that of the response whose body could
        // not be decoded.
        client.analyticsService.log(failure, url, responseOrFailure.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}

