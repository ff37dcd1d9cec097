/*
 * Reports only response-parsing failures to Firebase Crashlytics as non-fatal exceptions that
 * carry the URL and whatever failure details exist, and ignores traces and all other failures.
 */
package com.solvatec.core.network.common.logger

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import stg.network.http.HttpEndpoint
import stg.network.http.HttpFailure
import stg.network.logger.Logger

class CrashlyticsNetworkLogger : Logger {

    override fun log(trace: String) = Unit

    override suspend fun log(endpoint: HttpEndpoint<*, *>, failure: HttpFailure<*>) {
        if (failure !is HttpFailure.Parsing) return

        // Null entries are dropped before joining, so a message of "bad json" with no status or
        // body gives "cause: bad json".
        val cause = mapOf(
            "cause" to failure.message,
            "http status code" to failure.httpStatusCode?.value?.toString(),
            "http response" to failure.httpResponse,
        ).filterValues { it != null }.toList().joinToString(", ") { "${it.first}: ${it.second}" }

        val exception = NetworkResponseParsingException(
            url = endpoint.url().urlString,
            message = cause,
        )
        Firebase.crashlytics.recordException(exception)
    }

    /**
     * Its message is the URL followed by the joined details.
     */
    private class NetworkResponseParsingException(
        url: String,
        message: String,
    ) : Exception("Failed to parse the response from $url $message")
}
