/*
 * Effects the ticket store emits: ticketEffectHandler sends output events to its callback and
 * analytic events to analytics.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class TicketEffect {
    data class SendOutputEvent(val event: TicketOutputEvent) : TicketEffect()
    internal data class SendAnalyticEvent(val event: AnalyticEvent) : TicketEffect()
}
