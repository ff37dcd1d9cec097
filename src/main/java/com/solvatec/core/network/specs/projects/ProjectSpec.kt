/*
 * Wraps two project endpoints, fetching the project list and posting one project, as suspend calls
 * that return Either the decoded body or a NetworkResponseFailure. Each method builds a request,
 * runs it through the client's httpClient and decodes the body, turning anything thrown while
 * sending or decoding into a Left. On failure it works out the URL, the connection types and a
 * user id from the access token, reports to the logger, analytics and crashlytics, then returns
 * the failure. The only shared state is the injected client.
 */
package com.solvatec.core.network.specs.projects

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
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
import io.ktor.util.reflect.typeInfo

class ProjectSpec(internal val client: NetworkClient) {

    suspend fun get(): Either<NetworkResponseFailure, List<ProjectFull>> {
        val builder = HttpRequestBuilder().apply {
            url("projects")
            method = HttpMethod.Get
        }
        // Sending errors are caught so that failing to reach the server and failing to decode both
        // end in the same reporting path below.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A Left from sending passes through unchanged; a Right is decoded, and a decode error
        // becomes a Left while the HTTP response stays in `response` for its status.
        val result: Either<Throwable, List<ProjectFull>> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.call.body<List<ProjectFull>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns early, so everything below runs only on failure.
        val e = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        val failure = NetworkResponseFailure(e)
        // Fall back to an encoded URL when the builder's URL can't be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // userId stays null when there is no access token or parseUserId yields a Left; the
        // reports are still sent.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, e)
        // The status is null when execute threw and no response exists.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, e)
        return Either.Left(failure)
    }

    /**
     * Follows the same flow as get, but posts the body as JSON.
     */
    suspend fun add(body: ProjectFull?): Either<NetworkResponseFailure, ProjectFull> {
        val builder = HttpRequestBuilder().apply {
            url("projects/add")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            // Type info is given explicitly so the nullable body is serialized as ProjectFull.
            setBody(body, typeInfo<ProjectFull>())
        }
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, ProjectFull> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                // A body of another shape throws here after the request has already reached the
                // server, and is reported like a send error.
                Either.Right(response.right.call.body<ProjectFull>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val e = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }
        val failure = NetworkResponseFailure(e)
        // Fall back to an encoded URL when the builder's URL can't be built as is.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, e)
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, e)
        return Either.Left(failure)
    }
}
