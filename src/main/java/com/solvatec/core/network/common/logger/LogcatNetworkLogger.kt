/*
 * Writes network traces and failures to Logcat through Timber under the NetworkLogger tag, with
 * traces at info level and failures at error level as one line per failure type.
 */
package com.solvatec.core.network.common.logger

import kotlin.LazyThreadSafetyMode
import stg.network.http.HttpEndpoint
import stg.network.http.HttpFailure
import stg.network.logger.Logger
import timber.log.Timber

class LogcatNetworkLogger : Logger {

    private companion object {
        const val MAX_LOG_LENGTH = 2000
    }

    /**
     * PUBLICATION lets concurrent first accesses each build the tagged tree, and one result is
     * kept.
     */
    private val logger by lazy(mode = LazyThreadSafetyMode.PUBLICATION) { Timber.Forest.tag("NetworkLogger") }

    /**
     * Traces longer than MAX_LOG_LENGTH are chunked, so 4500 characters log as 2000, 2000 and 500,
     * while shorter traces, including empty ones, log once as they are.
     */
    override fun log(trace: String) = trace
        .takeIf { it.length > MAX_LOG_LENGTH }
        ?.chunked(MAX_LOG_LENGTH)
        ?.forEach { logChunk -> logger.i(logChunk) }
        ?: logger.i(trace)

    override suspend fun log(endpoint: HttpEndpoint<*, *>, failure: HttpFailure<*>) {
        val message = when (failure) {
            HttpFailure.NoConnection -> "Failed to connect to the server"
            HttpFailure.Cancellation -> "Request has been canceled"
            is HttpFailure.ErrorResponse -> "Server returned an error, status code = ${failure.statusCode.value}, response = ${failure.response}"
            is HttpFailure.Parsing -> "Could not perform response serialization, cause = ${failure.message}, status code = ${failure.httpStatusCode?.value},response = ${failure.httpResponse}"
            is HttpFailure.Unknown -> "Couldn't complete the request, cause = ${failure.message}"
        }

        logger.e(message)
    }
}
