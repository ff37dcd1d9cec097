/*
 * Wraps the expense endpoints as suspend calls that each return Either a NetworkResponseFailure or
 * a decoded response. Most methods repeat one inline pipeline: configure an HttpRequestBuilder,
 * execute it through the shared client's httpClient, and decode the body. On any thrown error they
 * build one failure, send it to the client's logger, analytics service and crash reporter, and
 * return it as Left. Three methods hand a builder block to client.request instead. No state is
 * kept between calls; tokens and connection types are read from the NetworkClient only on the
 * failure path, to add context to reports.
 */
package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.encodeURLPath
import com.solvatec.core.network.specs.expense.responses.ExpenseReportsResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import io.ktor.client.request.parameter
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportBody
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import com.solvatec.core.network.specs.expense.responses.ExpenseTripPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproverPartResponse
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproversForSchemeResponse
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveResolutionBody
import io.ktor.client.content.ProgressListener
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.ContentDisposition
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.append
import java.io.File

/**
 * Holds only the NetworkClient. Its httpClient executes requests, while
 * networkConnectionInfoSupplier, onFetchTokens, logger, analyticsService and crashlytics serve
 * only failure reporting. The property is internal, so other code in the module can reach the same
 * client.
 */
class ExpenseSpec(internal val client: NetworkClient) {
    /**
     * Requests one report by id, e.g. reportId "42" gives GET expense/reports/42. The id is
     * interpolated into the path string unchanged.
     */
    suspend fun fetchReport(reportId: String): Either<NetworkResponseFailure, ExpenseReportPartResponse> {
        val request = HttpRequestBuilder().apply {
            url("expense/reports/$reportId")
            method = HttpMethod.Get
        }
        // Any Throwable thrown while sending, CancellationException included, becomes a Left
        // instead of propagating, so the method always returns an Either.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(request, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A Left from execution passes through unchanged. A Right is decoded, and a decode error
        // becomes a new Left, so later steps see one Throwable whichever stage failed.
        val body: Either<Throwable, ExpenseReportPartResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // call.body decodes from the response's call. A body that does not match
                // ExpenseReportPartResponse throws here, and the catch turns that into a Left.
                Either.Right(response.right.call.body<ExpenseReportPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // The when returns early on success, so only a Throwable reaches the reporting code below.
        val throwable = when (body) {
            is Either.Right -> return body
            is Either.Left -> body.left
        }

        // On failure, collect context for logging, analytics and crash reports
        val failure = NetworkResponseFailure(throwable)
        // Fall back to an encoded URL when the builder cannot produce a valid one
        val url = runCatching { request.url.build() }.getOrNull()
            ?: Url(request.url.buildString().encodeURLPath())
        // Connection types, tokens and the user id are looked up only on this failure path, so a
        // successful call never touches the token supplier.
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or parseUserId yields no Right; crash
        // reports then go out without a user id.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, throwable)
        // status is null when execution itself threw, because no response exists. It holds the
        // server's code, e.g. 200, when a response arrived but its body could not be decoded.
        val status: HttpStatusCode? = response.rightOrNull()?.status
        client.analyticsService.log(failure, url, status)
        // One failure instance goes to the logger, analytics and the crash reporter and is then
        // returned, so all three and the caller share the same object.
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }

  /**
   * Lists reports with GET expense/reports. It follows fetchReport's pipeline, except that the
   * body is read through the HttpResponse body extension rather than through call.
   */
  suspend fun reports(): Either<NetworkResponseFailure, ExpenseReportsResponse> {
    val builder = HttpRequestBuilder().apply {
      url("expense/reports")
      method = HttpMethod.Get
    }
    val responseEither: Either<Throwable, HttpResponse> = try {
      Either.Right(HttpStatement(builder, client.httpClient).execute())
    } catch (e: Throwable) {
      Either.Left(e)
    }
    val result: Either<Throwable, ExpenseReportsResponse> = when (responseEither) {
      is Either.Left -> responseEither
      is Either.Right -> try {
        Either.Right(responseEither.right.body<ExpenseReportsResponse>())
      } catch (e: Throwable) {
        Either.Left(e)
      }
    }
    // Success exits here. The cast to Left below depends on this check, since a result that is not
    // a Right must be a Left.
    if (result is Either.Right) return result

    // Failure path: build the failure and report it to the logger, analytics and crashlytics
    val throwable = (result as Either.Left).left
    val failure = NetworkResponseFailure(throwable)
    val url = runCatching { builder.url.build() }.getOrNull()
      ?: Url(builder.url.buildString().encodeURLPath())
    val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
    // If any link is null (no access token, or an id that did not parse), userId is null.
    val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()

    client.logger.log(failure, throwable)
    client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
    client.crashlytics.log(failure, url, networkConnectionTypes, userId, throwable)
    return Either.Left(failure)
  }

    /**
     * Delegates to client.request with a GET on expense/expenses. Decoding and failure handling
     * happen inside client.request, not in this class.
     */
    suspend fun scannerTicket(
        queryParams: Map<String, String>,
    ): Either<NetworkResponseFailure, ExpenseScannerTicketResponse> = client.request {
        url("expense/expenses")
        method = HttpMethod.Get
        // Each map entry becomes one query parameter, e.g. mapOf("page" to "1", "size" to "20")
        // gives ?page=1&size=20. An empty map sends no query, and map keys cannot repeat.
        queryParams.forEach { (key, value) -> parameter(key, value) }
    }

    /**
     * Fetches settings with GET expense/settings. The two apply blocks configure the builder
     * exactly as a single block would.
     */
    suspend fun settings(): Either<NetworkResponseFailure, ExpenseSettingsResponse> {
        val request = HttpRequestBuilder()
            .apply { url("expense/settings") }
            .apply { method = HttpMethod.Get }

        // Each call wraps its own builder and the shared httpClient in a new HttpStatement, so no
        // statement or builder is reused between calls.
        val response: Either<Throwable, HttpResponse> = try {
            val statement = HttpStatement(request, client.httpClient)
            Either.Right(statement.execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseSettingsResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<ExpenseSettingsResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Left yields the cause for reporting, while Right returns the decoded settings at once.
        val cause = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(cause)

        // Falls back to the encoded path when the builder's URL can't be built as is.
        val url = runCatching {
            request.url.build()
        }.getOrNull() ?: Url(request.url.buildString().encodeURLPath())

        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()

        val userId = client.onFetchTokens()
            .access
            ?.let(::AccessToken)
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, cause)

        // code stays null when execution threw, since there is no response to read a status from.
        val code = response
            .rightOrNull()
            ?.status

        client.analyticsService.log(failure, url, code)

        client.crashlytics.log(failure, url, connectionTypes, userId, cause)

        return Either.Left(failure)
    }

    // Sends the report body and returns the parsed response, or a logged failure.
    suspend fun create(
        body: ExpenseReportBody,
    ): Either<NetworkResponseFailure, ExpenseReportPartResponse> {
        // POSTs the body to expense/create-report with a JSON content type. The answer decodes
        // into ExpenseReportPartResponse, the same model that fetchReport and update return.
        val builder = HttpRequestBuilder().apply {
            url("expense/create-report")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        val call: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseReportPartResponse> = when (call) {
            is Either.Left -> call
            is Either.Right -> try {
                Either.Right(call.right.body<ExpenseReportPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        val throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(throwable)
        // Fall back to an encoded path when the builder's URL cannot be built directly.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        // parseUserId runs only when an access token exists. Its Left becomes null through
        // rightOrNull.
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, throwable)
        client.analyticsService.log(failure, url, call.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }

    /**
     * Posts to expense/update-report and is otherwise shaped like create, except that the response
     * is read with bodyNullable and a cast instead of body.
     */
    suspend fun update(body: ExpenseReportBody): Either<NetworkResponseFailure, ExpenseReportPartResponse> {
        val builder = HttpRequestBuilder().apply {
            url("expense/update-report")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseReportPartResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                // bodyNullable can yield null. Casting null to the non-null type throws inside
                // this try, so a null body ends as a Left failure rather than a Right holding
                // null.
                val parsed = responseEither.right.call
                    .bodyNullable(typeInfo<ExpenseReportPartResponse>()) as ExpenseReportPartResponse
                Either.Right(parsed)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // The Right is rebuilt instead of returned as is, which types the result with
        // NetworkResponseFailure on the left side.
        val error = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return Either.Right(result.right)
        }

        // Request or parsing failed: collect diagnostics and report the failure
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // onFetchTokens.invoke() is the explicit form of the onFetchTokens() call used in the
        // other methods.
        val accessToken = client.onFetchTokens.invoke().access?.let { AccessToken(it) }
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Sends DELETE to expense/reports/{reportId} through client.request. The Unit result carries
     * no data, so success means only that client.request returned no failure.
     */
    suspend fun remove(reportId: String): Either<NetworkResponseFailure, Unit> =
        client.request {
            url("expense/reports/$reportId")
            method = HttpMethod.Delete
        }

    /**
     * Fetches the expense trips of an employee. On error the failure is logged
     * and reported, and returned as [Either.Left].
     */
    suspend fun trips(
        employeeId: Long,
        companyId: Long,
    ): Either<NetworkResponseFailure, List<ExpenseTripPartResponse>> {
        // This local val shadows the property with the same reference, so every client use below
        // reads the same NetworkClient.
        val client = this.client
        val builder = HttpRequestBuilder().apply {
            url("expense/trips/$employeeId")
            method = HttpMethod.Get
            // companyId goes into the query, e.g. employeeId 7 and companyId 3 give
            // expense/trips/7?company_id=3.
            parameter("company_id", companyId)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val body: Either<Throwable, List<ExpenseTripPartResponse>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // Decodes a JSON list. An empty array yields an empty list, which counts as
                // success, not failure.
                Either.Right(response.right.call.body<List<ExpenseTripPartResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val error = when (body) {
            is Either.Left -> body.left
            is Either.Right -> return body
        }
        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded URL when the builder's URL can't be built as is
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

    // Loads the expense approvers of one employee. Transport and body failures become a single
    // failure result, which is reported to logging, analytics and crash tracking.
    suspend fun approvers(
        employeeId: Long,
    ): Either<NetworkResponseFailure, List<ExpenseReportApproverPartResponse>> {
        // Builds GET expense/approval/approvers/{employeeId}. Unlike trips, it sends no company
        // parameter.
        val builder = HttpRequestBuilder().apply {
            url("expense/approval/approvers/$employeeId")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (throwable: Throwable) {
            Either.Left(throwable)
        }
        val result: Either<Throwable, List<ExpenseReportApproverPartResponse>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // The list is read with bodyNullable and cast. A null body makes the cast throw,
                // which the catch turns into a Left.
                Either.Right(
                    response.right.call.bodyNullable(typeInfo<List<ExpenseReportApproverPartResponse>>())
                        as List<ExpenseReportApproverPartResponse>
                )
            } catch (throwable: Throwable) {
                Either.Left(throwable)
            }
        }
        // The cast only retypes the Left side. Because result is a Right here, no Throwable is
        // ever returned as if it were a NetworkResponseFailure.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, List<ExpenseReportApproverPartResponse>>
        }
        @Suppress("UNCHECKED_CAST")
        val throwable = (result as Either.Left<Throwable>).left
        val failure = NetworkResponseFailure(throwable)
        // runCatching takes builder.url as its receiver, so build() runs on the URL builder. If it
        // throws, the encoded string form is used.
        val path = builder.url
            .runCatching { build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access?.let(::AccessToken)?.parseUserId()?.rightOrNull()
        client.logger.log(failure, throwable)
        client.analyticsService.log(failure, path, response.rightOrNull()?.status)
        client.crashlytics.log(failure, path, connectionTypes, userId, throwable)
        return Either.Left(failure)
    }

    /**
     * Posts the trip ids as a JSON body to expense/approval/approvers/steps/{employeeId}, e.g.
     * employeeId 7 and tripsId [1, 2] post the list to .../steps/7. The builder is set up with
     * plain statements instead of apply, with the same effect.
     */
    suspend fun approversFowSchema(
        employeeId: Long,
        tripsId: List<Long>
    ): Either<NetworkResponseFailure, ExpenseReportApproversForSchemeResponse> {
        val builder = HttpRequestBuilder()
        builder.url("expense/approval/approvers/steps/$employeeId")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)
        // An empty tripsId list is still sent as the body. No check on its size is made here.
        builder.setBody(tripsId)

        val httpResponse: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseReportApproversForSchemeResponse> = when (httpResponse) {
            is Either.Left -> httpResponse
            is Either.Right -> try {
                Either.Right(httpResponse.right.call.body<ExpenseReportApproversForSchemeResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        if (result is Either.Right) return result

        // Once Right is ruled out above, this cast to Left cannot fail.
        val exception = (result as Either.Left).left
        val failure = NetworkResponseFailure(exception)

        // Fall back to a path-encoded URL when the builder's URL cannot be built as is
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // access may be null. Then the let chain stops and userId is null.
        val tokens: NetworkService.BearerTokens = client.onFetchTokens()
        val userId = tokens.access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, exception)
        client.analyticsService.log(failure, url, httpResponse.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, exception)
        return Either.Left(failure)
    }

    /**
     * POSTs the approval body as JSON to expense/approval/approve and decodes the report that
     * comes back. reportForApproval uses the same path for its listing.
     */
    suspend fun sendReportToApprove(
        body: ExpenseReportApproveBody,
    ): Either<NetworkResponseFailure, ExpenseReportPartResponse> {
        val builder = HttpRequestBuilder().apply {
            url("expense/approval/approve")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseReportPartResponse> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                Either.Right(responseEither.right.call.body<ExpenseReportPartResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        val error = when (result) {
            is Either.Right -> return result
            is Either.Left -> result.left
        }

        // Report the failure together with request, connection and user context before returning it.
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, networkConnectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Lists reports awaiting approval on the path that sendReportToApprove posts to. The block
     * sets only the URL, so the method is whatever client.request's builder starts with.
     */
    suspend fun reportForApproval(): Either<NetworkResponseFailure, List<ExpenseReportApprovePartResponse>> =
        client
            .request { url("expense/approval/approve") }

    // region Report

    suspend fun approveReport(
        approveId: String,
        body: ExpenseReportApproveResolutionBody
    ): Either<NetworkResponseFailure, Unit> {
        // Sends a PUT with a JSON resolution body to expense/approval/resolution/{approveId}.
        // approveId is interpolated into the path unchanged.
        val builder = HttpRequestBuilder()
        builder.url("expense/approval/resolution/$approveId")
        builder.method = HttpMethod.Put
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
                // Reading the body as Unit keeps no data. The read still runs inside this try, so
                // an error while reading becomes a Left as in the other methods.
                Either.Right(response.right.call.body<Unit>())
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
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    // endregion

    // Uploads an image for an expense report; on failure logs it together with the
    // request URL, the network connection types and the user id from the access token.
    suspend fun uploadFile(
        file: File,
        listener: ProgressListener,
    ): Either<NetworkResponseFailure, ExpenseReportPartResponse.File> {
        // readBytes runs while the builder is configured, outside the try blocks below. An I/O
        // error reading the file therefore propagates to the caller instead of becoming a Left,
        // and the whole file is held in memory for the request.
        val builder = HttpRequestBuilder().apply {
            url("expense/report/images")
            method = HttpMethod.Post
            setBody(
                MultiPartFormDataContent(
                    formData {
                        // The form has a single part named file, whose Content-Disposition header
                        // carries the file name.
                        append(
                            key = "file",
                            value = file.readBytes(),
                            headers = Headers.build {
                                append(
                                    HttpHeaders.ContentDisposition,
                                    ContentDisposition.File.withParameter(
                                        key = ContentDisposition.Parameters.FileName,
                                        value = "\"${file.name}\"",
                                    )
                                )
                            },
                        )
                    },
                )
            )
            // onUpload attaches the listener to this request only, so progress callbacks follow
            // the sending of the multipart body.
            onUpload(listener)
        }

        val request: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, ExpenseReportPartResponse.File> = when (request) {
            is Either.Left -> request
            is Either.Right -> try {
                // Success yields only the File model nested in ExpenseReportPartResponse, not a
                // whole report.
                Either.Right(request.right.body<ExpenseReportPartResponse.File>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // The unchecked cast retypes only the unused Left side of a value that is known to be a
        // Right.
        if (!result.isLeft()) {
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, ExpenseReportPartResponse.File>
        }

        val requestError = (result as Either.Left).left
        val failure = NetworkResponseFailure(requestError)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let(::AccessToken)
        val userId = accessToken?.parseUserId()?.rightOrNull()

        client.logger.log(failure, requestError)
        client.analyticsService.log(
            failure,
            url,
            request.rightOrNull()?.status,
        )
        client.crashlytics.log(
            failure,
            url,
            networkTypes,
            userId,
            requestError,
        )
        return Either.Left(failure)
    }

    /**
     * Asks for the archive of a report's images, e.g. reportId 10 gives GET
     * expense/report/images/archive?reportId=10. It returns the body as raw text; nothing here
     * checks that the text is a URL.
     */
    suspend fun fetchFilesUrl(reportId: Long): Either<NetworkResponseFailure, String> {
        val builder = HttpRequestBuilder().apply {
            url("expense/report/images/archive")
            method = HttpMethod.Get
            parameter("reportId", reportId)
        }

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // The Left is rebuilt instead of passed through. It carries the same Throwable, so
        // reporting is unchanged.
        val bodyResult: Either<Throwable, String> = when (responseResult) {
            is Either.Left -> Either.Left(responseResult.left)
            is Either.Right -> try {
                Either.Right(responseResult.right.body<String>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        if (!bodyResult.isLeft()) {
            // The unchecked cast only changes the declared Left type, since bodyResult is a Right
            // at this point.
            return bodyResult as Either<NetworkResponseFailure, String>
        }

        val cause = (bodyResult as Either.Left).left
        val failure = NetworkResponseFailure(cause)

        // Falls back to an encoded path when the builder cannot produce a valid URL.
        val url = runCatching { builder.url.build() }
            .getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val networkTypeTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens()
            .access?.let(::AccessToken)
            ?.parseUserId()
            ?.rightOrNull()

        // response is null when execution threw, so analytics then receives no status.
        val response = responseResult.rightOrNull()

        client.logger.log(failure, cause)
        client.analyticsService.log(failure, url, response?.status)
        client.crashlytics.log(failure, url, networkTypeTypes, userId, cause)
        return Either.Left(failure)
    }

    /**
     * Uses the upload path with GET and two query parameters, e.g. reportId 10 and fileId "abc"
     * give expense/report/images?reportId=10&fileGuid=abc. The body text is returned as is.
     */
    suspend fun fetchFileUrl(
        reportId: Long,
        fileId: String,
    ): Either<NetworkResponseFailure, String> {
        val builder = HttpRequestBuilder().apply {
            url("expense/report/images")
            method = HttpMethod.Get
            parameter("reportId", reportId)
            parameter("fileGuid", fileId)
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val body: Either<Throwable, String> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<String>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success is wrapped again as a fresh Right holding the same string.
        val error = when (body) {
            is Either.Left -> body.left
            is Either.Right -> return Either.Right(body.right)
        }

        // Any failure is mapped, logged and reported before being returned.
        val failure = NetworkResponseFailure(error)
        // Falls back to an encoded URL when the builder's URL cannot be parsed.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        // This is the same user id lookup as elsewhere, written as an if. A missing token skips
        // parsing and gives null.
        val userId = if (accessToken != null) accessToken.parseUserId()?.rightOrNull() else null
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }

    /**
     * Requests a report file, sending reportId and fileType both in the path and again as query
     * parameters. For example, 5 and "pdf" give expense/report/5/file/pdf?reportId=5&fileType=pdf.
     * fileType enters the path unchanged.
     */
    suspend fun downloadReport(
        reportId: Long,
        fileType: String
    ): Either<NetworkResponseFailure, String> {
        val builder = HttpRequestBuilder()

        // Формируем URL для скачивания
        val downloadUrl = "expense/report/$reportId/file/$fileType"
        // The path is set before the parameters are added, so the parameters attach to this URL.
        builder.url(downloadUrl)
        builder.method = HttpMethod.Get

        // Добавляем параметры
        builder.parameter("reportId", reportId)
        builder.parameter("fileType", fileType)

        // Выполняем запрос
        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // Читаем тело ответа как строку
        val bodyEither: Either<Throwable, String> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                // Reads the whole body into a String. A body that cannot be read as text ends as a
                // Left.
                Either.Right(responseEither.right.call.body<String>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        val error = when (bodyEither) {
            is Either.Left -> bodyEither.left
            is Either.Right -> return bodyEither
        }

        // Собираем данные об ошибке и отправляем их в логи и аналитику
        val failure = NetworkResponseFailure(error)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        // Reporting follows the same order as in the other inline methods: the logger first, then
        // analytics with the status, then the crash reporter with connection types and user id.
        client.logger.log(failure, error)
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
