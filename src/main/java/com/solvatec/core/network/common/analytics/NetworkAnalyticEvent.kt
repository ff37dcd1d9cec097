/*
 * Analytic events for the network layer. Each subtype supplies its own name and parameters through
 * the input property.
 */
package com.solvatec.core.network.common.analytics

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url

sealed class NetworkAnalyticEvent : AnalyticEvent {

    /**
     * The status is nullable because a failure such as a timeout or a lost connection may have no
     * response.
     */
    data class NetworkFailure(
        val url: Url,
        val httpStatusCode: HttpStatusCode?,
        val reason: Reason,
    ) : NetworkAnalyticEvent() {
        /**
         * Each analyticName is the value sent in the event's reason parameter.
         */
        enum class Reason(internal val analyticName: String) {
            Server("server"),
            Client("client"),
            Parsing("parsing"),
            Connection("connection"),
            Timeout("timeout"),
        }
    }

    /**
     * A missing status is sent as an empty string, so the http_status_code key is always present.
     */
    override val input: EventInput
        get() = when (val e = this) {
            is NetworkFailure -> event(
                "core_network_failure",
                mapOf(
                    "url" to e.url.toString(),
                    "http_status_code" to (e.httpStatusCode?.value ?: ""),
                    "reason" to e.reason.analyticName,
                ),
            )
        }
}
