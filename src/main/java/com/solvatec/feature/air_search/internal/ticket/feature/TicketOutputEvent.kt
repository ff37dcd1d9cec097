/*
 * Defines the three events the ticket feature sends outward: a close, a cart request carrying item
 * bodies, and a boolean operation result.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

import com.solvatec.core.network.specs.airline.bodyes.AirToCartBodyItem

sealed class TicketOutputEvent {
    data object Close : TicketOutputEvent()

    data class OutputToCart(val body: List<AirToCartBodyItem>) : TicketOutputEvent()

    data class OutputResultOperation(val value: Boolean) : TicketOutputEvent()
}
