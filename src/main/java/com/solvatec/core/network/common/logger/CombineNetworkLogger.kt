/*
 * Fans each call out to every logger in the list, in list order, and an empty list yields a logger
 * that does nothing.
 */
package com.solvatec.core.network.common.logger

import stg.network.http.HttpEndpoint
import stg.network.http.HttpFailure
import stg.network.logger.Logger

/**
 * Combine multiple loggers into one.
 *
 * ```
 * val logger = listOf(LogcatNetworkLogger(), CrashlyticsNetworkLogger()).combine()
 * ```
 */
fun List<Logger>.combine(): Logger {
    return object : Logger {
        override fun log(trace: String) {
            this@combine.forEach { it.log(trace) }
        }

        override suspend fun log(endpoint: HttpEndpoint<*, *>, failure: HttpFailure<*>) {
            // Loggers run one after another, so an exception from one skips those after it.
            this@combine.forEach { it.log(endpoint, failure) }
        }
    }
}
