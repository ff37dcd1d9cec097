package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class ExpenseSpec(private val client: NetworkClient) {

    /**
     * Returns the response body text as the file URL, or a logged and reported failure.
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
        // A failed request passes its error through unchanged, and a response whose body cannot be
        // read as text also becomes a failure.
        val body: Either<Throwable, String> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<String>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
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
        // Tokens and connection types are read only on the failure path, for the reports.
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        // User id stays null without an access token or when it cannot be parsed.
        val userId = if (accessToken != null) parseUserId(accessToken)?.rightOrNull() else null
        client.logger.log(failure, error)
        // Status is null when the request itself threw, because no response exists then.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
