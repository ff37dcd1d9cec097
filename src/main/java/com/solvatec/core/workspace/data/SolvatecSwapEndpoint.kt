/*
 * Builds the token swap endpoint: a JSON POST to the relative path auth/token/swap, with the given
 * request object as its body.
 */
package com.solvatec.core.workspace.data

import com.solvatec.core.network.common.endpoint.NetworkEndpointScope
import com.solvatec.core.workspace.data.dto.SwapTokenRequest
import com.solvatec.core.workspace.data.dto.SwapTokenResponse

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo

object SolvatecSwapEndpoint : NetworkEndpointScope() {
    fun swap(
        request: SwapTokenRequest,
    ): NetworkEndpointScope.HttpEndpoint<SwapTokenResponse> {
        val builder = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            url("auth/token/swap")
            contentType(ContentType.Application.Json)
            setBody(request)
        }
        // Pairs the builder with the runtime type info of SwapTokenResponse; the request is only
        // assembled here and nothing is sent.
        return NetworkEndpointScope.HttpEndpoint(typeInfo<SwapTokenResponse>(), builder)
    }
}
