/*
 * Builds the HTTP request that trades a refresh token for a new token pair. The refresh token is
 * wrapped in a JSON body and posted to the auth token path. The request is packaged as an
 * HttpEndpoint together with its expected success and error types and no authorization scheme.
 */
package com.solvatec.vacation.network

import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.Serializable
import stg.network.http.HttpAuthorizationScheme
import stg.network.http.HttpContentType
import stg.network.http.HttpEndpoint
import stg.network.http.HttpErrorResponse
import stg.network.http.encodedParametersOf
import stg.network.http.headersOf

internal object RefreshBearerTokenEndpoint {
    @Serializable
    data class Body(val refreshToken: String)

    /**
     * Both fields are nullable, so a reply that lacks either token still decodes, and callers must
     * check each token before using it.
     */
    @Serializable
    data class Response(val accessToken: String?, val refreshToken: String?)

    fun create(refreshToken: String): HttpEndpoint<Response, HttpErrorResponse<String>> {
        val body = Body(refreshToken)
        val builder = request {
            method = HttpMethod.Post
            url("v2/auth/token")
            encodedParametersOf(emptyMap())
            contentType(HttpContentType.Application.json.ktorContentType)
            setBody(body)
            headersOf(emptyMap())
        }
        return HttpEndpoint.Request(
            builder,
            typeInfo<Response>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.None,
        )
    }
}
