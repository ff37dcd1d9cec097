/*
 * Lists the four effects the main booking feature can request; only SendAnalytics carries data.
 */
package com.solvatec.feature.booking.main.feature

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class MainEffect {
    data object ObserveInputEvent : MainEffect()
    data object ObserveInfo : MainEffect()
    data object SendClearAllServices : MainEffect()
    data class SendAnalytics(public val event: AnalyticEvent) : MainEffect()
}
