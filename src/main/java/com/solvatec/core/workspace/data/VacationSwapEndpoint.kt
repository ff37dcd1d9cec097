/*
 * Builds a JSON POST endpoint for v2/auth/token/swap that carries the swap request and declares
 * SwapTokenResponse as the success type and HttpErrorResponse of String as the error type.
 */
package com.solvatec.core.workspace.data

import com.solvatec.core.workspace.data.dto.SwapTokenRequest
import com.solvatec.core.workspace.data.dto.SwapTokenResponse

import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo

import stg.network.http.HttpAuthorizationScheme
import stg.network.http.HttpContentType
import stg.network.http.HttpEndpoint
import stg.network.http.HttpErrorResponse
import stg.network.http.encodedParametersOf
import stg.network.http.headersOf

object VacationSwapEndpoint {
    fun swap(request: SwapTokenRequest): HttpEndpoint<SwapTokenResponse, HttpErrorResponse<String>> {
        // Here request resolves to the imported Ktor builder function, not to the parameter of the
        // same name; the parameter is used only as the body.
        val builder = request {
            method = HttpMethod.Post
            // The path differs from SolvatecSwapEndpoint, which posts to "auth/token/swap", but
            // the request and response types are the same.
            url("v2/auth/token/swap")
            encodedParametersOf(emptyMap())
            contentType(HttpContentType.Application.json.ktorContentType)
            setBody(request)
            headersOf(emptyMap())
        }
        // Unlike SolvatecSwapEndpoint's result, this one also names the error body type and the
        // BearerToken authorization scheme.
        return HttpEndpoint.Request(
            builder,
            typeInfo<SwapTokenResponse>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )
    }
}
