/*
 * Builds request descriptions for the transfer feature's HTTP API without sending anything. Each
 * function fills a Ktor request builder with a method, a relative path and, for POST calls, a JSON
 * body. It wraps the builder in an HttpEndpoint.Request together with the success type, the error
 * type and the bearer-token scheme, for a caller to execute. Every endpoint decodes failures as
 * HttpErrorResponse<String>. The functions share no state, so they can be called in any order.
 */
package com.solvatec.feature.transfer.network

import com.solvatec.core.network.common.dto.TransferTypeDto
import com.solvatec.core.network.specs.informant.InformantResponse
import com.solvatec.core.network.specs.informant.ServiceName
import com.solvatec.core.network.specs.transfer.PlacesDto
import com.solvatec.core.network.specs.transfer.TransferAddressDto
import com.solvatec.core.network.specs.transfer.TransferSearchDto
import com.solvatec.core.network.specs.transfer.TransferSearchResponse
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.encodeURLPathPart
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.network.http.HttpAuthorizationScheme
import stg.network.http.HttpContentType
import stg.network.http.HttpEndpoint
import stg.network.http.HttpErrorResponse
import stg.network.http.encodedParametersOf
import stg.network.http.headersOf

internal object TransferEndpoint {

    fun informant(): HttpEndpoint<InformantResponse, HttpErrorResponse<String>> {
        val builder = request {
            method = HttpMethod.Get
            // The service name is interpolated into the path through its string form, so this
            // endpoint depends on how ServiceName.TRANSFER renders as text.
            url("v2/informant/${ServiceName.TRANSFER}")
            encodedParametersOf(emptyMap())
            headersOf(emptyMap())
        }
        return HttpEndpoint.Request(
            builder,
            typeInfo<InformantResponse>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )
    }

    fun history(): HttpEndpoint<List<TransferSearchDto>, HttpErrorResponse<String>> {
        val builder = request {
            method = HttpMethod.Get
            url("v2/transfer/history")
            encodedParametersOf(emptyMap())
            headersOf(emptyMap())
        }
        // typeInfo is reified and keeps the type argument, so the body is decoded as a list of
        // TransferSearchDto rather than as an untyped list.
        return HttpEndpoint.Request(
            builder,
            typeInfo<List<TransferSearchDto>>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )
    }

    fun autocomplete(query: String): HttpEndpoint<List<TransferAddressDto>, HttpErrorResponse<String>> {
        val builder = request {
            method = HttpMethod.Get
            // The free-text query becomes a path segment, so it is percent-encoded first; for
            // example "Main St" is sent as "Main%20St" instead of breaking the URL.
            url("v2/transfer-autocomplete/${query.encodeURLPathPart()}")
            encodedParametersOf(emptyMap())
            headersOf(emptyMap())
        }
        return HttpEndpoint.Request(
            builder,
            typeInfo<List<TransferAddressDto>>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )
    }

    fun search(body: TransferSearchDto): HttpEndpoint<TransferSearchResponse, HttpErrorResponse<String>> {
        val builder = request {
            method = HttpMethod.Post
            url("v2/transfer-service/search")
            encodedParametersOf(emptyMap())
            // The JSON content type is set before the body so the client's content negotiation
            // serializes the DTO as JSON.
            contentType(HttpContentType.Application.json.ktorContentType)
            setBody(body)
            headersOf(emptyMap())
        }
        return HttpEndpoint.Request(
            builder,
            typeInfo<TransferSearchResponse>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )
    }

    fun addToCart(searchId: String, rateId: String): HttpEndpoint<Unit, HttpErrorResponse<String>> {
        // The same two ids are sent twice, once as path segments and once in the JSON body, and
        // both copies come from the same arguments.
        val body = AddToCartBody(searchId, rateId)
        val builder = request {
            method = HttpMethod.Post
            url("v2/transfers/$searchId/$rateId/toCart")
            encodedParametersOf(emptyMap())
            contentType(HttpContentType.Application.json.ktorContentType)
            setBody(body)
            headersOf(emptyMap())
        }
        // A Unit success type means any response body on success is not used by callers.
        return HttpEndpoint.Request(
            builder,
            typeInfo<Unit>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )
    }

    /**
     * Private because only addToCart builds this body; the property names become the JSON keys.
     */
    @Serializable
    private data class AddToCartBody(val searchId: String, val rateId: String)

    fun addToFavorite(body: FavoriteTransferDto): HttpEndpoint<String, HttpErrorResponse<String>> {
        val builder = request {
            method = HttpMethod.Post
            url("v2/favorites/add/Transfer")
            encodedParametersOf(emptyMap())
            contentType(HttpContentType.Application.json.ktorContentType)
            setBody(body)
            headersOf(emptyMap())
        }
        /**
         * Unlike the other POST endpoints, a successful favorite addition is decoded as a plain
         * String.
         */
        return HttpEndpoint.Request(
            builder,
            typeInfo<String>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )
    }

    @Serializable
    data class FavoriteTransferDto(
        @SerialName("class") val type: TransferTypeDto,
        val capacity: Int,
        val models: List<String>,
        val places: PlacesDto,
    )

    /**
     * Sends a DELETE with only the id in the path, so no content type or body is set.
     */
    fun deleteFromFavorite(id: String): HttpEndpoint<Unit, HttpErrorResponse<String>> {
        val builder = request {
            method = HttpMethod.Delete
            url("v2/favorites/$id")
            encodedParametersOf(emptyMap())
            headersOf(emptyMap())
        }
        return HttpEndpoint.Request(
            builder,
            typeInfo<Unit>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )
    }
}
