/*
 * Turns HTTP failures reported through the Logger interface into NetworkFailureEvent analytics
 * events and hands them to AnalyticsService, while plain trace strings are dropped.
 */
package com.solvatec.core.network.common.logger

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.logger.NetworkFailureEvent.Reason
import stg.network.http.HttpEndpoint
import stg.network.http.HttpFailure
import stg.network.http.HttpStatusCode
import stg.network.logger.Logger

class AnalyticsNetworkLogger(
    private val analyticsService: AnalyticsService
) : Logger {

    override suspend fun log(endpoint: HttpEndpoint<*, *>, failure: HttpFailure<*>) {
        val url = endpoint.url()
        val event = when (failure) {
            HttpFailure.NoConnection -> NetworkFailureEvent(
                url = url,
                httpStatusCode = null,
                reason = Reason.Connection
            )

            // A parsing failure implies the server answered successfully
            is HttpFailure.Parsing -> NetworkFailureEvent(
                url = url,
                httpStatusCode = 200,
                reason = Reason.Parsing
            )

            is HttpFailure.ErrorResponse -> {
                // Only a ServerError status counts as Reason.Server; every other status class,
                // including Success and Unknown, is reported as Reason.Client, so a 404 and a 304
                // both become client failures.
                val reason = when (failure.statusCode) {
                    is HttpStatusCode.ServerError -> Reason.Server
                    is HttpStatusCode.ClientError,
                    is HttpStatusCode.Success,
                    is HttpStatusCode.Informational,
                    is HttpStatusCode.Redirection,
                    is HttpStatusCode.Unknown -> Reason.Client
                }
                NetworkFailureEvent(
                    url = url,
                    httpStatusCode = failure.statusCode.value,
                    reason = reason
                )
            }

            // Cancellation and Unknown failures produce no event, so nothing reaches analytics for
            // them.
            HttpFailure.Cancellation, is HttpFailure.Unknown -> null
        }

        event?.let { analyticsService.log(it) }
    }

    /**
     * Trace text has no analytics counterpart and is ignored.
     */
    override fun log(trace: String) = Unit
}
