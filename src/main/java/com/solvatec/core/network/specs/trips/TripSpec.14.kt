package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.projects.ProjectFull
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class TripSpec(private val client: NetworkClient) {

    // Fetches the projects matching the query; on failure the error is logged
    // (logger, analytics, crashlytics) and returned as the left value.
    suspend fun autocompleteProjects(query: String): Either<NetworkResponseFailure, List<ProjectFull>> {
        val builder = HttpRequestBuilder().apply {
            url("trips/filters/projects/$query")
            method = HttpMethod.Get
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (reason: Throwable) {
            Either.Left(reason)
        }
        return response.flatMap { httpResponse ->
            val body: Either<Throwable, List<ProjectFull>> = try {
                // A decoding failure is returned as the left value rather than thrown, so it goes
                // through the same logging.
                Either.Right(httpResponse.call.body<List<ProjectFull>>())
            } catch (reason: Throwable) {
                Either.Left(reason)
            }
            body
        }.mapLeft { reason ->
            val failure = NetworkResponseFailure(reason)
            // If building the URL throws, the raw URL string is path-encoded and parsed instead,
            // so the failure logs still get a URL.
            val requestUrl = runCatching { builder.url.build() }.getOrNull()
                ?: Url(builder.url.buildString().encodeURLPath())
            val networkConnectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
            // userId stays null when there is no access token or it cannot be parsed.
            val userId = client.onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()
            client.logger.log(failure, reason)
            // The status is null when execute itself failed. When decoding the body failed, the
            // response exists and its status is logged.
            client.analyticsService.log(failure, requestUrl, response.rightOrNull()?.status)
            client.crashlytics.log(failure, requestUrl, networkConnectionTypes, userId, reason)
            failure
        }
    }
}
