/*
 * Calls three travel-policy endpoints through the client's Ktor HttpClient and returns each
 * outcome as an Either holding either a NetworkResponseFailure or the decoded body. Each method
 * runs the same pipeline: build a relative request, send it, decode the body, and if either step
 * throws, wrap the throwable and report it before returning Left. The only shared state is the
 * injected NetworkClient, and no call order between the methods is needed.
 */
package com.solvatec.core.network.specs.travelpolicies

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.specs.travelpolicies.request.TravelPolicyLinkRequest
import com.solvatec.core.network.specs.travelpolicies.responses.AllTravelPolicyResponse
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath

/**
 * Holds no state of its own; each call reads the HTTP client, connection info, token callback and
 * the three reporters from the injected client.
 */
public class TravelPolicySpec(
    internal val client: NetworkClient,
) {

    public suspend fun fetch(): Either<NetworkResponseFailure, List<PolicyResponse>> {
        val builder = HttpRequestBuilder()
        // The path is relative and no host is set here.
        builder.url("travel-policies/all")
        builder.method = HttpMethod.Get

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(client.httpClient.request(builder))
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A transport failure passes through unchanged, while a decoding failure, such as a JSON
        // body that does not match List<PolicyResponse>, becomes a Left as well, so both reach the
        // same reporting below.
        val result: Either<Throwable, List<PolicyResponse>> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                Either.Right(responseResult.right.body<List<PolicyResponse>>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns early, so everything after this runs only on failure.
        val cause = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Report the failure with the request url, connection info and the current user
        val failure = NetworkResponseFailure(cause)
        // If the builder's URL cannot be built, its raw string is path-encoded and parsed instead,
        // so the reports still receive a Url.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // With no access token the user id stays null, and a token whose user id cannot be parsed
        // also yields null.
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        val userId = accessToken?.let { it.parseUserId()?.rightOrNull() }
        client.logger.log(failure, cause)
        // The status exists only when a response arrived and its decoding failed; a transport
        // failure reports a null status.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }

    public suspend fun employeeTravelPolicy(
        employeeId: Long
    ): Either<NetworkResponseFailure, AllTravelPolicyResponse> {
        val builder = HttpRequestBuilder()
        // The id is placed in the path, so employeeId 42 requests travel-policies/policy/42.
        builder.url("travel-policies/policy/$employeeId")
        builder.method = HttpMethod.Get

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(client.httpClient.request(builder))
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, AllTravelPolicyResponse> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // Unlike fetch, the body is decoded into a single AllTravelPolicyResponse rather
                // than a list.
                Either.Right(responseResult.right.body<AllTravelPolicyResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val cause = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Report the failure with the request url, connection info and the current user
        val failure = NetworkResponseFailure(cause)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        val userId = accessToken?.let { it.parseUserId()?.rightOrNull() }
        client.logger.log(failure, cause)
        // The reporting steps match fetch.
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }

    /**
     * Posts a link between an employee and a policy and returns the response body as plain text.
     */
    public suspend fun linkPolicyToEmployee(
        employeeId: Long,
        policyId: String,
    ): Either<NetworkResponseFailure, String> {
        val builder = HttpRequestBuilder()
        builder.url("travel-policies/policy/link")
        builder.method = HttpMethod.Post
        builder.contentType(ContentType.Application.Json)
        // Both ids travel in the JSON body rather than in the path.
        builder.setBody(TravelPolicyLinkRequest(employeeId, policyId))

        val responseResult: Either<Throwable, HttpResponse> = try {
            Either.Right(client.httpClient.request(builder))
        } catch (e: Throwable) {
            Either.Left(e)
        }
        val result: Either<Throwable, String> = when (responseResult) {
            is Either.Left -> responseResult
            is Either.Right -> try {
                // Reading the body as a String means only a failure to read it, not its format,
                // can turn a received response into a Left.
                Either.Right(responseResult.right.body<String>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        val cause = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        // Report the failure with the request url, connection info and the current user
        val failure = NetworkResponseFailure(cause)
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        val accessToken = client.onFetchTokens().access?.let { AccessToken(it) }
        val userId = accessToken?.let { it.parseUserId()?.rightOrNull() }
        client.logger.log(failure, cause)
        client.analyticsService.log(failure, url, responseResult.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        // Callers get only the wrapped failure; the original cause is inside it and was already
        // passed to all three reporters.
        return Either.Left(failure)
    }

}
