/*
 * Builds Ktor request descriptions for GET, POST, PUT and DELETE without sending them, pairing
 * each configured HttpRequestBuilder with the reified response TypeInfo inside an HttpEndpoint.
 * Each verb has an overload with no body and an overload that sets a content type and attaches a
 * body, sorting the body into one of three cases. In every method the caller's block runs last, so
 * it can override anything set before it. A separate executor is expected to send the builder and
 * decode the response with responseTypeInfo.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.solvatec.core.network.common.endpoint

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo

abstract class NetworkEndpointScope {

    /**
     * Response appears only in the generic signature; the runtime type used for decoding is the
     * TypeInfo captured while the type was still reified.
     */
    class HttpEndpoint<Response>(
        internal val responseTypeInfo: TypeInfo,
        internal val httpRequestBuilder: HttpRequestBuilder,
    )

    inline fun <reified Response> get(
        urlString: String,
        block: HttpRequestBuilder.() -> Unit = {},
    ): HttpEndpoint<Response> {
        // Capturing here keeps full generic arguments, e.g. get<List<String>> records
        // List<String>, which erasure would reduce to List once inside HttpEndpoint.
        val responseTypeInfo = typeInfo<Response>()
        val httpRequestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            url(urlString)
            // Running block after method and url means a block that sets its own url or method
            // replaces the values assigned above.
            block()
        }
        return HttpEndpoint(responseTypeInfo, httpRequestBuilder)
    }

    inline fun <reified Response, reified Body> get(
        urlString: String,
        body: Body,
        contentType: ContentType = ContentType.Application.Json,
        block: HttpRequestBuilder.() -> Unit = {},
    ): HttpEndpoint<Response> {
        val responseTypeInfo = typeInfo<Response>()
        val httpRequestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            url(urlString)
            // JSON is the default, so a caller sending form or plain-text content must pass
            // contentType explicitly.
            contentType(contentType)
            // A null body becomes NullBody but keeps the declared type; an OutgoingContent is sent
            // unchanged with bodyType null so no serializer is applied; any other value keeps
            // typeInfo<Body>() so a serializer can encode it, e.g. a data class object becomes
            // JSON under the default content type.
            when (body) {
                null -> {
                    this.body = NullBody
                    this.bodyType = typeInfo<Body>()
                }

                is OutgoingContent -> {
                    this.body = body
                    this.bodyType = null
                }

                else -> {
                    this.body = body
                    this.bodyType = typeInfo<Body>()
                }
            }
            // Placed after the body is set, so block can still replace the body or content type.
            block()
        }
        return HttpEndpoint(responseTypeInfo, httpRequestBuilder)
    }

    /**
     * Same steps as the bodyless get, differing only in the HTTP method.
     */
    inline fun <reified Response> post(
        urlString: String,
        block: HttpRequestBuilder.() -> Unit = {},
    ): HttpEndpoint<Response> {
        val responseTypeInfo = typeInfo<Response>()
        val httpRequestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            url(urlString)
            block()
        }
        return HttpEndpoint(responseTypeInfo, httpRequestBuilder)
    }

    inline fun <reified Response, reified Body> post(
        urlString: String,
        body: Body,
        contentType: ContentType = ContentType.Application.Json,
        block: HttpRequestBuilder.() -> Unit = {},
    ): HttpEndpoint<Response> {
        val responseTypeInfo = typeInfo<Response>()
        val httpRequestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            url(urlString)
            contentType(contentType)
            // Same three-way body handling as the get overload with a body, so a change to one
            // overload must be repeated in every verb.
            when (body) {
                null -> {
                    this.body = NullBody
                    this.bodyType = typeInfo<Body>()
                }

                is OutgoingContent -> {
                    this.body = body
                    this.bodyType = null
                }

                else -> {
                    this.body = body
                    this.bodyType = typeInfo<Body>()
                }
            }
            block()
        }
        return HttpEndpoint(responseTypeInfo, httpRequestBuilder)
    }

    /**
     * Without a body argument no content type is set and the body stays empty unless block
     * supplies one.
     */
    inline fun <reified Response> put(
        urlString: String,
        block: HttpRequestBuilder.() -> Unit = {},
    ): HttpEndpoint<Response> {
        val responseTypeInfo = typeInfo<Response>()
        val httpRequestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Put
            url(urlString)
            block()
        }
        return HttpEndpoint(responseTypeInfo, httpRequestBuilder)
    }

    inline fun <reified Response, reified Body> put(
        urlString: String,
        body: Body,
        contentType: ContentType = ContentType.Application.Json,
        block: HttpRequestBuilder.() -> Unit = {},
    ): HttpEndpoint<Response> {
        val responseTypeInfo = typeInfo<Response>()
        val httpRequestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Put
            url(urlString)
            contentType(contentType)
            // An explicitly typed null, e.g. put<Unit, Item?>(url, null), takes the NullBody case.
            when (body) {
                null -> {
                    this.body = NullBody
                    this.bodyType = typeInfo<Body>()
                }

                is OutgoingContent -> {
                    this.body = body
                    this.bodyType = null
                }

                else -> {
                    this.body = body
                    this.bodyType = typeInfo<Body>()
                }
            }
            block()
        }
        return HttpEndpoint(responseTypeInfo, httpRequestBuilder)
    }

    /**
     * Delete with no body, for endpoints that identify the resource only through the URL.
     */
    inline fun <reified Response> delete(
        urlString: String,
        block: HttpRequestBuilder.() -> Unit = {},
    ): HttpEndpoint<Response> {
        val responseTypeInfo = typeInfo<Response>()
        val httpRequestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Delete
            url(urlString)
            block()
        }
        return HttpEndpoint(responseTypeInfo, httpRequestBuilder)
    }

    inline fun <reified Response, reified Body> delete(
        urlString: String,
        body: Body,
        contentType: ContentType = ContentType.Application.Json,
        block: HttpRequestBuilder.() -> Unit = {},
    ): HttpEndpoint<Response> {
        val responseTypeInfo = typeInfo<Response>()
        val httpRequestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Delete
            url(urlString)
            contentType(contentType)
            // Body rules match the other verbs, so a DELETE can carry a JSON body when the server
            // expects one.
            when (body) {
                null -> {
                    this.body = NullBody
                    this.bodyType = typeInfo<Body>()
                }

                is OutgoingContent -> {
                    this.body = body
                    this.bodyType = null
                }

                else -> {
                    this.body = body
                    this.bodyType = typeInfo<Body>()
                }
            }
            // As in every overload, block runs after the body is set and can replace it.
            block()
        }
        return HttpEndpoint(responseTypeInfo, httpRequestBuilder)
    }
}
