/*
 * Defines the analytics events for the price-changed flow, each carrying a cart id, and maps each
 * one to an event name plus parameters.
 */
package com.solvatec.feature.booking.pricechanged

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

sealed class PriceChangedAnalyticEvents : AnalyticEvent {

    data class Opened(
        val cartId: Long,
    ) : PriceChangedAnalyticEvents()

    data class Pay(
        val cartId: Long,
    ) : PriceChangedAnalyticEvents()

    data class Cancel(
        val cartId: Long,
    ) : PriceChangedAnalyticEvents()

    /**
     * The when is exhaustive over the three sealed subclasses, so a new subclass will not compile
     * until it is mapped; each case sends cartId under the key basketID.
     */
    override val input: EventInput
        get() = when (this) {
            is Opened -> event(
                name = "orders_price_changed_opened",
                params = mapOf("basketID" to cartId)
            )

            is Pay -> event(
                name = "orders_price_changed_pay_opened",
                params = mapOf("basketID" to cartId)
            )

            is Cancel -> event(
                name = "orders_price_changed_cancel_pressed",
                params = mapOf("basketID" to cartId)
            )
        }

}
