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
import io.ktor.client.content.ProgressListener
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentDisposition
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.append
import io.ktor.http.encodeURLPath
import java.io.File

class ExpenseSpec(private val client: NetworkClient) {

    // Uploads an image for an expense report; on failure logs it together with the
    // request URL, the network connection types and the user id from the access token.
    suspend fun uploadFile(
        file: File,
        listener: ProgressListener,
    ): Either<NetworkResponseFailure, ExpenseReportPartResponse.File> {
        val builder = HttpRequestBuilder().apply {
            url("expense/report/images")
            method = HttpMethod.Post
            setBody(
                MultiPartFormDataContent(
                    formData {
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
                // A body that fails to deserialize also becomes a Left, so parse errors are logged
                // the same way as transport errors.
                Either.Right(request.right.body<ExpenseReportPartResponse.File>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        if (!result.isLeft()) {
            // A Right holds no left value, so only the declared left type changes and the cast
            // cannot fail.
            @Suppress("UNCHECKED_CAST")
            return result as Either<NetworkResponseFailure, ExpenseReportPartResponse.File>
        }

        val requestError = (result as Either.Left).left
        val failure = NetworkResponseFailure(requestError)
        // If the URL cannot be built as is, the path is URL-encoded and parsed again so the logs
        // still get a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())

        val networkTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let(::AccessToken)
        // Stays null when there is no access token or its user id cannot be parsed; the failure is
        // still logged.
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
}
