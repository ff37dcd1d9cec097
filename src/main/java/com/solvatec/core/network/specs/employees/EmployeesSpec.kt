/*
 * Wraps employee-related HTTP endpoints so that each call returns either a NetworkResponseFailure
 * or the decoded response body. Each public method describes its URL, method and optional JSON
 * body in a lambda on HttpRequestBuilder and hands it to the private request helper. That helper
 * executes the request on the client's httpClient and decodes the body into the reified type. On
 * any failure other than cancellation, it reports to the client's logger, analytics service and
 * crashlytics before returning Left. The injected NetworkClient is the only shared state.
 */
package com.solvatec.core.network.specs.employees

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.employees.requests.EmployeeCheckPassportRequest
import com.solvatec.core.network.specs.employees.requests.EmployeeDetailsRequest
import com.solvatec.core.network.specs.employees.requests.EmployeeNumExistsRequest
import com.solvatec.core.network.specs.employees.requests.EmployeesPaginationBody
import com.solvatec.core.network.specs.employees.responses.EmployeeAutocompleteResponse
import com.solvatec.core.network.specs.employees.responses.EmployeeDetailsResponse
import com.solvatec.core.network.specs.employees.responses.EmployeesResponse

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
import kotlin.coroutines.cancellation.CancellationException

class EmployeesSpec(internal val client: NetworkClient) {

    // Executes the request and reads the body; any failure is reported to the logger, analytics and crashlytics
    @Suppress("UNCHECKED_CAST")
    private suspend inline fun <reified T> request(block: HttpRequestBuilder.() -> Unit): Either<NetworkResponseFailure, T> {
        val builder = HttpRequestBuilder().apply(block)
        // Execution and decoding are caught separately so that, when only decoding fails, the HTTP
        // response and its status are still available for the analytics report.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being
            // reported as a network failure.
            if (e is CancellationException) throw e
            Either.Left(e)
        }
        val result: Either<Throwable, T> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<T>())
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Either.Left(e)
            }
        }
        // On success the Right value is returned unchanged; the cast only changes the Left type,
        // which a Right never holds.
        if (result !is Either.Left) return result as Either<NetworkResponseFailure, T>
        val throwable = result.left
        val failure = NetworkResponseFailure(throwable)
        // If build() throws for the current URL, the fallback path-encodes the raw built string
        // and parses that instead, so the reports still get a Url.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id comes from the current access token when one exists and parses; otherwise it
        // is null in the crash report.
        val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
        client.logger.log(failure, throwable)
        // The status is null when the request itself failed and set when only body decoding
        // failed.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }

    suspend fun autocomplete(query: String): Either<NetworkResponseFailure, List<EmployeeAutocompleteResponse>> = request { // GET employees/autocomplete
        url("employees/autocomplete")
        method = HttpMethod.Get
        // The query is appended as a URL query parameter, whereas employeesAutocomplete inserts it
        // into the path as it is.
        url { parameters.append("query", query) }
    }

    suspend fun employeesAutocomplete(query: String): Either<NetworkResponseFailure, List<EmployeeAutocompleteResponse>> = request { // GET account/nativeCart/employee/autocomplete/q
        url("account/nativeCart/employee/autocomplete/$query")
        method = HttpMethod.Get
    }

    suspend fun list(
        body: EmployeesPaginationBody
    ): Either<NetworkResponseFailure, EmployeesResponse> = request { // POST employees
        url("employees")
        method = HttpMethod.Post
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    suspend fun autocompleteCitizenship(query: String): Either<NetworkResponseFailure, List<Citizenship>> { // GET autocomplete/citizenship/q
        // A blank query returns an empty list without sending a request or logging anything.
        if (query.isBlank()) return Either.Right(emptyList())
        return request {
            url("autocomplete/citizenship/$query")
            method = HttpMethod.Get
        }
    }

    /**
     * This sends the same request type as add but with PUT to a different path; a Unit result
     * means only success or failure matters.
     */
    suspend fun employeeDetailsUpdate(body: EmployeeDetailsRequest): Either<NetworkResponseFailure, Unit> = request { // PUT employee/details/update
        url("employee/details/update")
        method = HttpMethod.Put
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    suspend fun add(body: EmployeeDetailsRequest): Either<NetworkResponseFailure, Unit> = request { // POST employee/add
        url("employee/add")
        method = HttpMethod.Post
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    /**
     * The id is interpolated into the path, for example 42 gives employee/details/42.
     */
    suspend fun employeeDetails(id: Long): Either<NetworkResponseFailure, EmployeeDetailsResponse> = request { // GET employee/details/id
        url("employee/details/$id")
        method = HttpMethod.Get
    }

    /**
     * The Boolean answer is decoded directly from the response body.
     */
    suspend fun checkPassport(body: EmployeeCheckPassportRequest): Either<NetworkResponseFailure, Boolean> = request { // POST checkPassport
        url("checkPassport")
        method = HttpMethod.Post
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    /**
     * Like checkPassport, the result is a Boolean decoded from the body, and any request or decode
     * failure becomes Left after reporting.
     */
    suspend fun numberExists(body: EmployeeNumExistsRequest): Either<NetworkResponseFailure, Boolean> = request { // POST employees/number/exist
        url("employees/number/exist")
        method = HttpMethod.Post
        contentType(ContentType.Application.Json)
        setBody(body)
    }
}
