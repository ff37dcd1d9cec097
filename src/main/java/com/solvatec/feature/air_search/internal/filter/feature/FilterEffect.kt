/*
 * Side effects the filter update can request: logging an analytic event or emitting an output
 * event.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class FilterEffect {
    data class SendAnalyticEvent(val event: AnalyticEvent) : FilterEffect()
    data class SendOutputEvent(val event: FilterOutputEvent) : FilterEffect()
}
