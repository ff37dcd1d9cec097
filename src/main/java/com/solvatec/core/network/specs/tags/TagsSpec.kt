/*
 * Wraps five tag endpoints. They fetch all tags, create one tag, and attach lists of tag IDs to a
 * cart item, a trip item or an employee. Each method builds a Ktor request, executes it with the
 * shared NetworkClient's httpClient and decodes the body. Both steps are wrapped in Either, so
 * thrown exceptions become a NetworkResponseFailure instead of propagating. Only on that failure
 * path does a method collect the request URL, connection types and token-derived user ID, then
 * report to the logger, analytics service and crashlytics, in that order.
 */
package com.solvatec.core.network.specs.tags

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.tags.dto.TagDto

import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

/**
 * The constructor is internal, so instances are created inside the module around one NetworkClient
 * whose httpClient, token callback and reporting services every method shares.
 */
public class TagsSpec internal constructor(
    internal val client: NetworkClient
) {
    /**
     * Sends GET "tags" and decodes the body as List<TagDto>; an empty list is a normal success,
     * and only an exception in execution or decoding yields a left.
     */
    public suspend fun tags(): Either<NetworkResponseFailure, List<TagDto>> {
        val request = HttpRequestBuilder().apply {
            url("tags")
            method = HttpMethod.Get
        }
        // Either.catch captures an exception thrown during execution, such as a connection error,
        // as a left value; the result is kept so the failure handler can read its status later.
        val response = Either.catch {
            HttpStatement(request, client.httpClient).execute()
        }

        // flatMap decodes only after execution succeeded, and the mapLeft block runs only for
        // failures, so a success is returned without any logging. Inside it, if
        // request.url.build() throws, the URL is rebuilt from the path-encoded string form so
        // reporting still gets a Url.
        return response
            .flatMap { Either.catch { it.body<List<TagDto>>() } }
            .mapLeft { error ->
                NetworkResponseFailure(error).also { failure ->
                    val requestUrl = runCatching { request.url.build() }.getOrNull() ?: Url(
                        request.url.buildString().encodeURLPath()
                    )
                    // Connection types are read while handling the failure, not when the request
                    // was started.
                    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
                    // Evaluates to null when no access token is stored or parseUserId gives a
                    // left, so the crashlytics report is still sent without a user ID.
                    val userId = client.onFetchTokens().access
                        ?.let { AccessToken(it) }
                        ?.parseUserId()
                        ?.rightOrNull()

                    client.logger.log(failure, error)
                    // The status is null when execute threw; when execute returned but decoding
                    // failed, for example a 200 response with malformed JSON, that response's
                    // status 200 is reported.
                    client.analyticsService.log(
                        failure,
                        requestUrl,
                        response.rightOrNull()?.status,
                    )
                    // Crashlytics receives the fullest context: URL, connection types, user ID and
                    // the original throwable.
                    client.crashlytics.log(
                        failure,
                        requestUrl,
                        connectionTypes,
                        userId,
                        error,
                    )
                }
            }
    }
    /**
     * POSTs a single TagDto to "tags/add" and decodes the TagDto the server returns; failures are
     * reported the same way as in tags().
     */
    public suspend fun add(body: TagDto): Either<NetworkResponseFailure, TagDto> {
        val request = HttpRequestBuilder().apply {
            url("tags/add")
            method = HttpMethod.Post
            // Marks the request body as JSON for the client's serialization of the TagDto.
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val response = Either.catch {
            HttpStatement(request, client.httpClient).execute()
        }

        // Decoding fails into a left if the response body cannot be read as a TagDto, for instance
        // when it is empty.
        return response
            .flatMap { Either.catch { it.body<TagDto>() } }
            .mapLeft { error ->
                NetworkResponseFailure(error).also { failure ->
                    val requestUrl = runCatching { request.url.build() }.getOrNull() ?: Url(
                        request.url.buildString().encodeURLPath()
                    )
                    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
                    // onFetchTokens is called on each failure rather than cached in the spec, so
                    // the user ID reflects whatever token the client holds at that moment.
                    val userId = client.onFetchTokens().access
                        ?.let { AccessToken(it) }
                        ?.parseUserId()
                        ?.rightOrNull()

                    client.logger.log(failure, error)
                    client.analyticsService.log(
                        failure,
                        requestUrl,
                        response.rightOrNull()?.status,
                    )
                    client.crashlytics.log(
                        failure,
                        requestUrl,
                        connectionTypes,
                        userId,
                        error,
                    )
                }
            }
    }
    /**
     * Attaches tag IDs to a cart item; cartItemId 42 produces the path "tags/cart/item/42".
     */
    public suspend fun addByCartId(cartItemId: Long, body: List<Long>): Either<NetworkResponseFailure, Unit> {
        val request = HttpRequestBuilder().apply {
            url("tags/cart/item/$cartItemId")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            // The list of Long IDs is sent as given; nothing here rejects an empty or duplicated
            // list.
            setBody(body)
        }
        val response = Either.catch {
            HttpStatement(request, client.httpClient).execute()
        }

        // Decoding as Unit discards any response content, so success only requires that execution
        // and this step throw nothing.
        return response
            .flatMap { Either.catch { it.body<Unit>() } }
            .mapLeft { error ->
                NetworkResponseFailure(error).also { failure ->
                    val requestUrl = runCatching { request.url.build() }.getOrNull() ?: Url(
                        request.url.buildString().encodeURLPath()
                    )
                    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
                    val userId = client.onFetchTokens().access
                        ?.let { AccessToken(it) }
                        ?.parseUserId()
                        ?.rightOrNull()

                    client.logger.log(failure, error)
                    client.analyticsService.log(
                        failure,
                        requestUrl,
                        response.rightOrNull()?.status,
                    )
                    client.crashlytics.log(
                        failure,
                        requestUrl,
                        connectionTypes,
                        userId,
                        error,
                    )
                }
            }
    }
    /**
     * Same flow for a trip item, with a path ending in "/save"; tripItemId 7 gives
     * "tags/trip-item/7/save".
     */
    public suspend fun addByTripId(tripItemId: Long, body: List<Long>): Either<NetworkResponseFailure, Unit> {
        val request = HttpRequestBuilder().apply {
            url("tags/trip-item/$tripItemId/save")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        val response = Either.catch {
            HttpStatement(request, client.httpClient).execute()
        }

        return response
            .flatMap { Either.catch { it.body<Unit>() } }
            .mapLeft { error ->
                NetworkResponseFailure(error).also { failure ->
                    val requestUrl = runCatching { request.url.build() }.getOrNull() ?: Url(
                        request.url.buildString().encodeURLPath()
                    )
                    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
                    val userId = client.onFetchTokens().access
                        ?.let { AccessToken(it) }
                        ?.parseUserId()
                        ?.rightOrNull()

                    client.logger.log(failure, error)
                    client.analyticsService.log(
                        failure,
                        requestUrl,
                        response.rightOrNull()?.status,
                    )
                    client.crashlytics.log(
                        failure,
                        requestUrl,
                        connectionTypes,
                        userId,
                        error,
                    )
                }
            }
    }
    /**
     * Saves tag IDs for an employee at "tags/employee/{employeeId}/save" and returns Unit on
     * success.
     */
    public suspend fun saveEmployeeTags(employeeId: Long, list: List<Long>): Either<NetworkResponseFailure, Unit>
        {
        val request = HttpRequestBuilder().apply {
            url("tags/employee/$employeeId/save")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            // The ID list is named list here, but it is sent as a JSON body exactly like the body
            // parameters above.
            setBody(list)
        }
        val response = Either.catch {
            HttpStatement(request, client.httpClient).execute()
        }

        return response
            .flatMap { Either.catch { it.body<Unit>() } }
            .mapLeft { error ->
                NetworkResponseFailure(error).also { failure ->
                    val requestUrl = runCatching { request.url.build() }.getOrNull() ?: Url(
                        request.url.buildString().encodeURLPath()
                    )
                    val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
                    val userId = client.onFetchTokens().access
                        ?.let { AccessToken(it) }
                        ?.parseUserId()
                        ?.rightOrNull()

                    client.logger.log(failure, error)
                    client.analyticsService.log(
                        failure,
                        requestUrl,
                        response.rightOrNull()?.status,
                    )
                    // This is the last of the three reports; the failure value built above is then
                    // returned as the left result.
                    client.crashlytics.log(
                        failure,
                        requestUrl,
                        connectionTypes,
                        userId,
                        error,
                    )
                }
            }
    }
}
