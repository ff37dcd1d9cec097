/*
 * Two HttpRequestBuilder extensions copy a map into a request in the map's iteration order. One
 * appends the entries to the url's encoded query, and the other adds them as headers through
 * Ktor's header call.
 */
@file:JvmName("HttpRequestBuilderKt")

package stg.network.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header

/**
 * Appends each entry to the url's query as given, so values must already be encoded.
 */
public fun HttpRequestBuilder.encodedParametersOf(parameters: Map<String, String>) {
    parameters.forEach { (key, value) -> url.encodedParameters.append(key, value) }
}

public fun HttpRequestBuilder.headersOf(headers: Map<String, String>) {
    headers.forEach { (key, value) -> header(key, value) }
}
