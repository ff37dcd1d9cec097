@file:OptIn(InternalAPI::class)

package stg.network.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.URLProtocol
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.path
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI
import stg.network.url.Url
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Represents the different endpoints of the http client. The generic arguments <Response, Error>
 * signify the types to deserialize the eventual response to:
 * [Response] for a successful response,
 * [Error] for an error response.
 */
sealed class HttpEndpoint<Response, Error> {

    /**
     * Request to a given endpoint.
     */
    data class Request<R, E>(
        /**
         * The builder of the request.
         */
        override val httpRequestBuilder: HttpRequestBuilder,
        /**
         * The [TypeInfo] of the generic parameter [R] or [Response] which is the type that the
         * success response is expected to be deserialized to.
         */
        override val responseTypeInfo: TypeInfo,
        /**
         * The [TypeInfo] of the generic parameter [E] or [Error] which is the type that the
         * error response, if the response returns a different status code.
         */
        override val errorTypeInfo: TypeInfo,
        /**
         * The AuthorizationScheme for the [Request].
         */
        override val useAuthorizationScheme: HttpAuthorizationScheme,
    ) : HttpEndpoint<R, E>()

    /**
     * Mocked endpoint that answers with a given status code and content instead of a real response.
     */
    data class Mock<R, E>(
        /**
         * The status code of the "response".
         */
        internal val statusCode: HttpStatusCode,
        /**
         * The stringified mock content
         */
        internal val responseContent: String,
        /**
         * How long to take to respond.
         */
        internal val responseTime: Duration,
        /**
         * The builder of the request for the mock.
         */
        override val httpRequestBuilder: HttpRequestBuilder,
        override val responseTypeInfo: TypeInfo,
        override val errorTypeInfo: TypeInfo,
        override val useAuthorizationScheme: HttpAuthorizationScheme,
    ) : HttpEndpoint<R, E>()

    /**
     * Every factory is inline with reified type parameters so typeInfo captures the full generic
     * types, which a plain generic function would lose to erasure.
     */
    companion object {

        /**
         * Used for a GET request with only parameters. If the request body is required, use [get]
         * with a body instead.
         *
         * @param urlString The actual Url without any parameters.
         * @param parameters the query parameters for an HTTP request
         * @param headers headers for the request
         */
        inline fun <reified Response : Any, reified Error : Any> get(
            urlString: String,
            parameters: Map<String, String> = emptyMap(),
            headers: Map<String, String> = emptyMap(),
            useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
        ): HttpEndpoint<Response, Error> = Request<Response, Error>(
            httpRequestBuilder = request {
                method = HttpMethod.Get
                url(urlString)
                // Query parameters are added after the url is set. Pass them here rather than
                // inside urlString, which is documented as the url without parameters.
                encodedParametersOf(parameters)
                headersOf(headers)
            },
            responseTypeInfo = typeInfo<Response>(),
            errorTypeInfo = typeInfo<Error>(),
            useAuthorizationScheme,
        )

        /**
         * Used for a GET request with a body. For a GET request without a body, see the above function.
         * An [OutgoingContent] body is sent without a body type.
         *
         * @param urlString The actual Url without any parameters.
         * @param parameters the query parameters for an HTTP request
         * @param headers headers for the request
         */
        inline fun <reified Response : Any, reified Body : Any, reified Error : Any> get(
            urlString: String,
            body: Body?,
            parameters: Map<String, String> = emptyMap(),
            headers: Map<String, String> = emptyMap(),
            useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
        ): HttpEndpoint<Response, Error> = Request<Response, Error>(
            httpRequestBuilder = request {
                method = HttpMethod.Get
                // The url is set before the parameters in every factory, and the GET, POST, PUT
                // and DELETE bodies all follow this order.
                url(urlString)
                encodedParametersOf(parameters)
                // A null body is sent as NullBody, yet the Body type is still recorded, so the
                // request carries its declared type even with nothing to send.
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
                        contentType(HttpContentType.Application.json.ktorContentType)
                        this.body = body
                        this.bodyType = typeInfo<Body>()
                    }
                }
                headersOf(headers)
            },
            responseTypeInfo = typeInfo<Response>(),
            errorTypeInfo = typeInfo<Error>(),
            useAuthorizationScheme,
        )

        /**
         * Used for a POST request with only parameters. If the request body is required, use [post]
         * with a body instead.
         *
         * @param urlString The actual Url without any parameters.
         * @param parameters the query parameters for an HTTP request
         * @param headers headers for the request
         */
        inline fun <reified Response : Any, reified Error : Any> post(
            urlString: String,
            parameters: Map<String, String> = emptyMap(),
            headers: Map<String, String> = emptyMap(),
            useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
        ): HttpEndpoint<Response, Error> = Request<Response, Error>(
            httpRequestBuilder = request {
                method = HttpMethod.Post
                url(urlString)
                encodedParametersOf(parameters)
                headersOf(headers)
            },
            responseTypeInfo = typeInfo<Response>(),
            errorTypeInfo = typeInfo<Error>(),
            useAuthorizationScheme,
        )

        /**
         * Used for a POST request with a body. For a POST request without a body, see the above function.
         * An [OutgoingContent] body is sent without a body type.
         *
         * @param urlString The actual Url without any parameters.
         * @param parameters the query parameters for an HTTP request
         * @param headers headers for the request
         */
        inline fun <reified Response : Any, reified Body : Any, reified Error : Any> post(
            urlString: String,
            body: Body?,
            parameters: Map<String, String> = emptyMap(),
            contentType: HttpContentType = HttpContentType.Application.json,
            headers: Map<String, String> = emptyMap(),
            useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
        ): HttpEndpoint<Response, Error> = Request<Response, Error>(
            httpRequestBuilder = request {
                method = HttpMethod.Post
                url(urlString)
                encodedParametersOf(parameters)
                // The content type is set before the body, and only in the overloads that take a
                // body. The body-less overloads send no content type. JSON is the default.
                contentType(contentType.ktorContentType)
                // Same three-way body handling as the GET overload: NullBody with a type for null,
                // no type for OutgoingContent, and the reified type otherwise.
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
                // Caller headers are applied last, after the url, parameters, content type and
                // body have been set.
                headersOf(headers)
            },
            responseTypeInfo = typeInfo<Response>(),
            errorTypeInfo = typeInfo<Error>(),
            useAuthorizationScheme,
        )

        /**
         * Used for a PUT request with only parameters. If the request body is required, use [put]
         * with a body instead.
         *
         * @param urlString The actual Url without any parameters.
         * @param parameters the query parameters for an HTTP request
         * @param headers headers for the request
         */
        inline fun <reified Response : Any, reified Error : Any> put(
            urlString: String,
            parameters: Map<String, String> = emptyMap(),
            headers: Map<String, String> = emptyMap(),
            useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
        ): HttpEndpoint<Response, Error> = Request<Response, Error>(
            httpRequestBuilder = request {
                method = HttpMethod.Put
                url(urlString)
                encodedParametersOf(parameters)
                headersOf(headers)
            },
            responseTypeInfo = typeInfo<Response>(),
            errorTypeInfo = typeInfo<Error>(),
            useAuthorizationScheme,
        )

        /**
         * Used for a PUT request with a body. For a PUT request without a body, see the above function.
         * An [OutgoingContent] body is sent without a body type.
         *
         * @param urlString The actual Url without any parameters.
         * @param parameters the query parameters for an HTTP request
         * @param headers headers for the request
         */
        inline fun <reified Response : Any, reified Body : Any, reified Error : Any> put(
            urlString: String,
            body: Body?,
            parameters: Map<String, String> = emptyMap(),
            contentType: HttpContentType = HttpContentType.Application.json,
            headers: Map<String, String> = emptyMap(),
            useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
        ): HttpEndpoint<Response, Error> = Request<Response, Error>(
            httpRequestBuilder = request {
                method = HttpMethod.Put
                url(urlString)
                encodedParametersOf(parameters)
                contentType(contentType.ktorContentType)
                // Same three-way body handling as the GET overload.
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
                headersOf(headers)
            },
            responseTypeInfo = typeInfo<Response>(),
            errorTypeInfo = typeInfo<Error>(),
            useAuthorizationScheme,
        )

        /**
         * Used for a DELETE request with only parameters. If the request body is required, use [delete]
         * with a body instead.
         *
         * @param urlString The actual Url without any parameters.
         * @param parameters the query parameters for an HTTP request
         * @param headers headers for the request
         */
        inline fun <reified Response : Any, reified Error : Any> delete(
            urlString: String,
            parameters: Map<String, String> = emptyMap(),
            headers: Map<String, String> = emptyMap(),
            useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
        ): HttpEndpoint<Response, Error> = Request<Response, Error>(
            httpRequestBuilder = request {
                method = HttpMethod.Delete
                url(urlString)
                encodedParametersOf(parameters)
                headersOf(headers)
            },
            responseTypeInfo = typeInfo<Response>(),
            errorTypeInfo = typeInfo<Error>(),
            useAuthorizationScheme,
        )

        /**
         * Used for a DELETE request with a body. For a DELETE request without a body, see the above
         * function. An [OutgoingContent] body is sent without a body type.
         *
         * @param urlString The actual Url without any parameters.
         * @param parameters the query parameters for an HTTP request
         * @param headers headers for the request
         */
        inline fun <reified Response : Any, reified Body : Any, reified Error : Any> delete(
            urlString: String,
            body: Body?,
            parameters: Map<String, String> = emptyMap(),
            contentType: HttpContentType = HttpContentType.Application.json,
            headers: Map<String, String> = emptyMap(),
            useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
        ): HttpEndpoint<Response, Error> = Request<Response, Error>(
            httpRequestBuilder = request {
                method = HttpMethod.Delete
                url(urlString)
                encodedParametersOf(parameters)
                contentType(contentType.ktorContentType)
                // Same three-way body handling as the GET overload.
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
                headersOf(headers)
            },
            responseTypeInfo = typeInfo<Response>(),
            errorTypeInfo = typeInfo<Error>(),
            useAuthorizationScheme,
        )

        /**
         * Builds a [Mock] endpoint whose request points at the "mock://network" host.
         */
        inline fun <reified Response : Any, reified Error : Any> mock(
            urlString: String,
            statusCode: HttpStatusCode,
            responseContent: String,
            responseTime: Duration = 200.milliseconds,
            useAuthorizationScheme: HttpAuthorizationScheme = HttpAuthorizationScheme.BearerToken,
        ): HttpEndpoint<Response, Error> = Mock<Response, Error>(
            statusCode = statusCode,
            responseContent = responseContent,
            responseTime = responseTime,
            httpRequestBuilder = request {
                method = HttpMethod("MOCK")
                url {
                    // Port 0 is passed as this protocol's default port, since the mock scheme has
                    // no standard port.
                    protocol = URLProtocol("mock", 0)
                    host = "network"
                    path(urlString)
                }
            },
            responseTypeInfo = typeInfo<Response>(),
            errorTypeInfo = typeInfo<Error>(),
            useAuthorizationScheme,
        )
    }

    /**
     * This builder is held by reference and stays mutable. Anything that changes it alters this
     * endpoint and every later url() result.
     */
    internal abstract val httpRequestBuilder: HttpRequestBuilder

    /**
     * This type is the one used for a successful response. errorTypeInfo is used for any other
     * response.
     */
    internal abstract val responseTypeInfo: TypeInfo

    internal abstract val errorTypeInfo: TypeInfo

    /**
     * This scheme is the one applied to the request. Every factory defaults it to BearerToken.
     */
    internal abstract val useAuthorizationScheme: HttpAuthorizationScheme

    /**
     * The string is rebuilt from the builder on every call, so it reflects any change made to the
     * builder after the endpoint was created.
     */
    fun url(): Url {
        // buildString includes the query parameters added through encodedParametersOf, so the
        // returned Url carries them too.
        return Url(httpRequestBuilder.url.buildString())
    }
}
