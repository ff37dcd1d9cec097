/*
 * Maps each violation reason event to its analytics input by event name; the when over this has no
 * else, so a new event needs its own branch.
 */
package com.solvatec.travelpolicy.violation.message

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

/**
 * Events of the violation reason screen. Save is sent when the user saves the reason.
 */
sealed class TravelPolicyAnalytics : AnalyticEvent {
    data object Save : TravelPolicyAnalytics()

    override val input: EventInput
        get() = when (this) {
            Save -> event("orders_reasons_travel_policy_saved")
        }
}
