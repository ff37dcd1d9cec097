/*
 * Analytics events for the bid selection screen, each turned into an event name and parameters by
 * the input getter that AnalyticEvent requires.
 */
package com.solvatec.feature.booking.bidselection

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

sealed class BidSelectionAnalytics : AnalyticEvent {
    data object Back : BidSelectionAnalytics()

    /**
     * violations is sent as-is as one string parameter.
     */
    data class BidSelected(val cartId: Long, val applicationId: Long, val violations: String) : BidSelectionAnalytics()

    data class Save(val cartId: Long, val applicationId: Long) : BidSelectionAnalytics()

    /**
     * The when covers every sealed case, so adding a case will not compile until it maps to an
     * event. cartId is sent under the key basketID.
     */
    override val input: EventInput
        get() = when (this) {
            // Back sends only an event name, with no parameters.
            Back -> event("request_trip_back_pressed")
            is BidSelected -> event(
                name = "request_trip_radio_button_pressed",
                params = mapOf(
                    "applicationID" to applicationId,
                    "basketID" to cartId,
                    "violations" to violations
                )
            )

            is Save -> event(
                name = "request_trip_save_pressed",
                params = mapOf(
                    "applicationID" to applicationId,
                    "basketID" to cartId
                )
            )
        }
}
