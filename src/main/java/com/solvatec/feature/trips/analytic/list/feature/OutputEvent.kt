/*
 * Events the analytics list passes outward through the output callback whenever a SendOutputEvent
 * effect is handled, carrying the ids and data the receiver needs.
 */
package com.solvatec.feature.trips.analytic.list.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem

sealed class OutputEvent {
    data class OnTagsClick(val tripId: Long, val serviceId: Long, val tags: List<Long>) : OutputEvent()
    data class OpenAnalytic(
        val serviceId: Long,
        val tripId: Long,
        val analytic: AnalyticsItem,
        val currentValue: Long?,
    ) : OutputEvent()
    object OnBackClick : OutputEvent()
    object OnSaveClick : OutputEvent()
}
