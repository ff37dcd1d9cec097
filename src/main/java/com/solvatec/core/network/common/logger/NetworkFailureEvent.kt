/*
 * Describes one network failure as an analytics event named core_network_failure, with the URL,
 * the status code and a reason category as parameters.
 */
package com.solvatec.core.network.common.logger

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import stg.network.url.Url

internal data class NetworkFailureEvent(
    private val url: Url,
    private val httpStatusCode: Int?,
    private val reason: Reason,
) : AnalyticEvent {

    enum class Reason(
        internal val analyticName: String,
    ) {
        Server(analyticName = "server"),
        Client(analyticName = "client"),
        Parsing(analyticName = "parsing"),
        Connection(analyticName = "connection"),
        Timeout(analyticName = "timeout"),
    }

    /**
     * The input is built anew from the fields on each read.
     */
    override val input: EventInput get() = event(
        name = "core_network_failure",
        params = mapOf(
            "url" to url,
            "http_status_code" to (httpStatusCode ?: ""),
            "reason" to reason.analyticName,
        ),
    )
}
