/*
 * Effects the search feature can request: loading service info, observing input events, and
 * emitting analytic or output events.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class SearchEffect {
    data object GetServiceInfo : SearchEffect()
    data object ObserveInputEvents : SearchEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent): SearchEffect()
    data class SendOutputEvent(val event: SearchOutputEvent): SearchEffect()
}
