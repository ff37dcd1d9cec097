/*
 * Defines the tracking events of the booking analytics feature. The only event fires when an
 * edited service is pressed. Its `input` is built in one exhaustive `when` over the sealed
 * subclasses, so every new subclass needs its own branch there.
 */
package com.solvatec.feature.booking.analytics

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.convertToAnalyticName
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

sealed class AnalyticsAnalyticsEvent : AnalyticEvent {

    data class EditedServicePressedApprovalRecipient(
        val id: String,
        val service: BookingItemPartResponse.Type,
    ) : AnalyticsAnalyticsEvent()

    override val input: EventInput
        get() = when (this) {
            is EditedServicePressedApprovalRecipient -> {
                // Sends a fixed event name, with `id` under the `tripID` key and `service` mapped
                // through `convertToAnalyticName`.
                event(
                    "approvals_order_analytics_edit_pressed",
                    mapOf(
                        "tripID" to id,
                        "service" to convertToAnalyticName(service),
                    ),
                )
            }
        }
}
