/*
 * Builds the address and connection for a SignalR hub. A base URL gets the hub path and two
 * URL-encoded query parameters, `Authorization` and `SessionId`, and `makeHubConnection` builds a
 * connection to that URL with the given headers. `observe` turns either kind of base-URL provider
 * into a `Flow`.
 */
package com.solvatec.core.signalr

import com.microsoft.signalr.HubConnectionBuilder
import com.solvatec.core.entities.network.NetworkBaseUrls
import com.solvatec.core.network.NetworkService
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.appendPathSegments
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import java.net.URLEncoder

/**
 * A dynamic provider is read as a snapshot of its current value, not observed for changes.
 */
private fun NetworkService.BaseUrlProvider.getValue(): NetworkBaseUrls {
    return when (this) {
        is NetworkService.BaseUrlProvider.Dynamic -> value.value
        is NetworkService.BaseUrlProvider.Static -> value
    }
}

/**
 * A static provider becomes a one-shot flow that emits its single value and completes.
 */
internal fun NetworkService.BaseUrlProvider.observe(): Flow<NetworkBaseUrls> {
    return when (this) {
        is NetworkService.BaseUrlProvider.Dynamic -> value
        is NetworkService.BaseUrlProvider.Static -> flowOf(value)
    }
}

internal fun makeHubConnection(
    url: Url,
    headers: Map<String, String>
) = HubConnectionBuilder
    .create(url.toString())
    .withHeaders(headers)
    .build()

fun String.makeSolvatecSignalUrl(
    userToken: String,
    sessionId: String
) = URLBuilder(this).run {
    appendPathSegments("signalr/hub")
    // `encodedParameters` takes values as already encoded, so both are encoded by hand first.
    encodedParameters.apply {
        append("Authorization", userToken.toUrlEncoded())
        append("SessionId", sessionId.toUrlEncoded())
    }.build()
    build()
}

/**
 * `URLEncoder` does form encoding, where "a b" becomes "a+b"; the replace turns that into "a%20b".
 * A literal plus is already "%2B", so it is not touched.
 */
private fun String.toUrlEncoded() =
    URLEncoder.encode(this, Charsets.UTF_8.name()).replace("+", "%20")
