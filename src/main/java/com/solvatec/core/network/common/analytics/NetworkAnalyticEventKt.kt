/*
 * Builds a network-failure event from a Ktor response. The URL and status come from the response,
 * and the reason comes from the caller.
 */
package com.solvatec.core.network.common.analytics

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request

fun HttpResponse.toNetworkFailureAnalyticEvent(
    reason: NetworkAnalyticEvent.NetworkFailure.Reason,
): NetworkAnalyticEvent.NetworkFailure {
    return NetworkAnalyticEvent.NetworkFailure(
        url = request.url,
        httpStatusCode = status,
        reason = reason,
    )
}
