/*
 * Lists the side effects the analytics feature can request, each carrying the data its handler
 * needs.
 */
package com.solvatec.feature.booking.analytics.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.feature.booking.analytics.AnalyticsAnalyticsEvent

sealed class AnalyticsEffect {
    data object ObserveInputEvents : AnalyticsEffect()
    data class SendOutputEvent(val value: OutputEvent) : AnalyticsEffect()
    /**
     * `currentValue` is nullable, so an analytic can be opened with no value set.
     */
    data class OpenAnalytic(
        val serviceId: Long,
        val analytic: AnalyticsItem,
        val currentValue: AnalyticsValueItem?
    ) : AnalyticsEffect()

    /**
     * Wraps an `AnalyticsAnalyticsEvent` so tracking goes through the effect path.
     */
    data class SendAnalytic(val event: AnalyticsAnalyticsEvent) : AnalyticsEffect()
}
