package com.solvatec.core.network.specs.cart

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.cart.bodyes.BookingAddEmployeeBody
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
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

internal class CartSpec(private val client: NetworkClient) {

    /**
     * Attaches a company to an employee on a cart item, parses the response
     * and logs any failure.
     */
    suspend fun addEmployeeCompany(
        cartItemId: Long,
        employeeId: Long,
        body: BookingAddEmployeeBody.BookingAddEmployeeCompany,
    ): Either<NetworkResponseFailure, BookingItemPartResponse> {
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
        // A transport failure passes through unchanged; body parsing is attempted only on a
        // received response, and a parse error also becomes Left.
        val bodyEither: Either<Throwable, BookingItemPartResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.body<BookingItemPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Logging happens only on failure; a parsed body is returned untouched.
        return when (bodyEither) {
            is Either.Right -> bodyEither
            is Either.Left -> {
                // The same failure object is sent to all three logs and returned, so they all
                // report one error.
                val failure = NetworkResponseFailure(bodyEither.left)

                // Fall back to a path-encoded URL when the builder cannot produce one directly
                val url = runCatching { requestBuilder.url.build() }.getOrNull()
                    ?: Url(requestBuilder.url.buildString().encodeURLPath())

                val typeNetworkConnection = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
                // The user id is null when there is no access token or it cannot be parsed;
                // logging proceeds without it.
                val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()

                client.logger.log(failure = failure, exception = bodyEither.left)

                // The status is present only when a response arrived; it is null when execution
                // itself threw, even though a parse failure still carries the received status.
                client.analyticsService.log(
                    failure = failure,
                    url = url,
                    code = responseEither.rightOrNull()?.status,
                )

                client.crashlytics.log(
                    failure = failure,
                    url = url,
                    typeNetworkConnection = typeNetworkConnection,
                    userId = userId,
                    exception = bodyEither.left,
                )

                Either.Left(failure)
            }
        }
    }
}
