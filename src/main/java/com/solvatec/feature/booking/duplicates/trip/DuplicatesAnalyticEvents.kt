/*
 * Maps each duplicate-trip analytics case to an event name and a params map whose single
 * "basketID" key carries the cart id. The when covers every sealed subtype, so adding a new case
 * will not compile until it gets a branch.
 */
package com.solvatec.feature.booking.duplicates.trip

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

sealed class DuplicatesAnalyticEvents : AnalyticEvent {

    data class Opened(val cartId: Long) : DuplicatesAnalyticEvents()
    data class ReturnedPressed(val cartId: Long) : DuplicatesAnalyticEvents()
    data class PayPressed(val cartId: Long) : DuplicatesAnalyticEvents()

    /**
     * Computed on each read rather than stored, so it always reflects the instance's cartId.
     */
    override val input: EventInput
        get() = when (this) {
            is Opened -> event(
                name = "orders_double_trip_opened",
                params = mapOf("basketID" to cartId)
            )

            is ReturnedPressed -> event(
                name = "orders_double_trip_return_pressed",
                params = mapOf("basketID" to cartId)
            )

            is PayPressed -> event(
                name = "orders_double_trip_pay_pressed",
                params = mapOf("basketID" to cartId)
            )
        }
}
