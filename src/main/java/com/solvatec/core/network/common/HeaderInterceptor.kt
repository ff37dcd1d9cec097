/*
 * Adds the same three headers (Origin, Platform and App-Version) to requests from both a Ktor
 * client and an OkHttp client. Ktor calls the class as a function of the base URL, which returns a
 * header-builder callback. OkHttp calls intercept, which rewrites each request before passing it
 * down the chain. In both paths a header the request already carries wins over the common value.
 */
package com.solvatec.core.network.common

import com.solvatec.core.entities.network.Url
import io.ktor.http.HeadersBuilder
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(
    private val appVersion: String,
) : (Url) -> ((HeadersBuilder) -> Unit), Interceptor {

    /**
     * Ktor client use the invoke function
     */
    override fun invoke(baseUrl: Url): (HeadersBuilder) -> Unit {
        // The Origin value is fixed when this lambda is created, so every request built with it
        // gets the same Origin.
        return { builder ->
            createCommonHeaders(currentUrl = baseUrl.value).forEach { (key, value) ->
                if (!builder.contains(key)) builder.append(key, value)
            }
        }
    }

    /**
     * OkHttp client use the intercept function
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceedRequest { request, builder ->
        request.headers
            .newBuilder()
            .also { retBuilder: Headers.Builder ->
                createCommonHeaders(currentUrl = request.url.toOrigin().value).forEach { (key, value) ->
                    val header = retBuilder.get(key)
                    // Only missing names are added, so a caller-set Origin is never overwritten or
                    // duplicated.
                    if (header == null) retBuilder.add(key, value)
                }
            }
            .build()
            .let(builder::headers)
    }

    /**
     * Returns the common headers as a map. The Origin here is the given base URL as it stands, not
     * reduced by toOrigin.
     */
    fun headers(baseUrl: Url): Map<String, String> = createCommonHeaders(currentUrl = baseUrl.value)

    private fun createCommonHeaders(currentUrl: String): Map<String, String> = mapOf(
        "Origin" to currentUrl,
        "Platform" to "Android",
        "App-Version" to appVersion,
    )
}

/**
 * Builds the changed request with mapRequest, then sends it on down the chain.
 */
private fun Interceptor.Chain.proceedRequest(block: (Request, Request.Builder) -> Unit): Response =
    mapRequest(block).let(::proceed)

/**
 * The block reads the original request and writes its changes into a builder made from it. The
 * rebuilt request leaves the original unchanged.
 */
private fun Interceptor.Chain.mapRequest(block: (Request, Request.Builder) -> Unit): Request {
    val baseRequest = request()
    val requestBuilder = baseRequest.newBuilder()
    block(baseRequest, requestBuilder)
    return requestBuilder.build()
}

internal fun HttpUrl.toOrigin(): Url {
    return Url(
        value = HttpUrl.Builder().scheme(scheme).host(host).build().toString()
    )
}
