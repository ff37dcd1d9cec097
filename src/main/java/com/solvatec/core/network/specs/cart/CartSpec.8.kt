package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.cart.bodyes.*
import com.solvatec.core.network.specs.cart.responses.*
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
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath
import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName

data class BookingAddEmployeeResponse(
    @SerialName("data") val data: BookingAddEmployeeData,
)

/**
 * Each method calls one endpoint under "nativeCart" and returns the decoded response on Right or a
 * NetworkResponseFailure on Left.
 */
class CartSpec(private val client: NetworkClient) {

    suspend fun getCart(
        cartId: Long,
    ): Either<NetworkResponseFailure, BookingCartResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Get
            url {
                // For example, cartId 5 adds the segments nativeCart/5 to the url's path.
                appendPathSegments("nativeCart", cartId)
            }
        }
    )

    suspend fun shiftCartItem(
        cartId: Long,
        cartItemId: Long,
        revision: Long,
        date: LocalDate?,
        timeSlotId: Long?,
    ): Either<NetworkResponseFailure, BookingCartResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Put
            url {
                // For example, cartId 5 and cartItemId 9 give nativeCart/5/item/9/shift.
                appendPathSegments("nativeCart", cartId, "item", cartItemId, "shift")
            }
            contentType(ContentType.Application.Json)
            setBody(
                BookingCartItemShiftBody(
                    revision = revision,
                    date = date,
                    timeSlotId = timeSlotId
                )
            )
        }
    )

    suspend fun selectSuggestion(
        cartId: Long,
        cartItemId: Long,
        revision: Long,
        suggestionId: Long,
    ): Either<NetworkResponseFailure, BookingCartResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Post
            url {
                appendPathSegments("nativeCart", cartId, "item", cartItemId, "suggestion", suggestionId)
            }
            contentType(ContentType.Application.Json)
            setBody(BookingCartItemSuggestionBody(revision = revision))
        }
    )

    suspend fun addItem(
        cartId: Long,
        revision: Long,
        slots: Set<Long>,
        categoryId: Long, // Required but unused
        serviceId: Long,
    ): Either<NetworkResponseFailure, BookingCartResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Post
            url {
                appendPathSegments("nativeCart", cartId, "item", "add")
            }
            contentType(ContentType.Application.Json)
            setBody(
                BookingCartAddItemBody(
                    revision = revision,
                    slots = slots,
                    serviceCategoryId = serviceId
                )
            )
        }
    )

    /**
     * This sends the same body as addItem to the "preview" path and decodes a preview response
     * instead of the cart.
     */
    suspend fun previewItem(
        cartId: Long,
        revision: Long,
        slots: Set<Long>,
        serviceCategoryId: Long,
    ): Either<NetworkResponseFailure, BookingCartPreviewResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Post
            url {
                appendPathSegments("nativeCart", cartId, "item", "preview")
            }
            contentType(ContentType.Application.Json)
            setBody(
                BookingCartAddItemBody(
                    revision = revision,
                    slots = slots,
                    serviceCategoryId = serviceCategoryId
                )
            )
        }
    )

    suspend fun deleteItem(
        cartId: Long,
        cartItemId: Long,
    ): Either<NetworkResponseFailure, BookingCartResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Delete
            url {
                appendPathSegments("nativeCart", cartId, "item", cartItemId)
            }
        }
    )

    suspend fun getEmployee(
        cartItemId: Long,
        employeeId: Long,
    ): Either<NetworkResponseFailure, BookingItemPartResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Get
            url {
                appendPathSegments("nativeCart", cartItemId, "employee", employeeId)
            }
        }
    )

    suspend fun getEmployeeDurations(
        cartItemId: Long,
        body: BookingEmployeeDurationBody,
    ): Either<NetworkResponseFailure, BookingEmployeeDurationResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Get
            url {
                appendPathSegments("nativeCart", cartItemId, "employeeDurations")
            }
            contentType(ContentType.Application.Json)
            body
        }
    )

    suspend fun getInformation(
        cartItemId: Long,
        employeeId: Long,
    ): Either<NetworkResponseFailure, BookingAddEmployeeResponse> = client.request(
        requestBuilder = {
            method = HttpMethod.Get
            url {
                appendPathSegments("nativeCart", cartItemId, "employee", employeeId, "information")
            }
        }
    )

    suspend fun addEmployeeInformation(
        cartItemId: Long,
        employeeId: Long,
        body: BookingAddEmployeeBody.BookingAddEmployeeInformation?,
    ): Either<NetworkResponseFailure, BookingItemPartResponse> {
        // This call builds and sends its request itself instead of going through client.request,
        // so all failure handling and reporting is done below.
        val builder = HttpRequestBuilder().apply {
            url("nativeCart/$cartItemId/employee/$employeeId/information")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        // Send failures, including any exception, become a Left here instead of being thrown to
        // the caller.
        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // A Left from sending passes through unchanged. A failure while reading the body is also
        // turned into a Left, so one path handles both kinds of error.
        val result: Either<Throwable, BookingItemPartResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.call.body<BookingItemPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // A successful decode returns at once. Only failures go on to reporting.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // On failure: map the error, collect diagnostics and report it to logger, analytics and crashlytics
        val failure = NetworkResponseFailure(error)
        // If the builder cannot produce a Url, its string form is path-encoded and parsed again,
        // so the reports can still carry a url.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null when there is no access token or the token cannot be parsed. The
        // failure is reported either way.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        // The same failure is sent to the logger, analytics and crashlytics before it is returned
        // to the caller.
        client.logger.log(failure, error)
        // The status is null when the send itself failed. When only decoding failed, it is the
        // status of the response that was received.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
