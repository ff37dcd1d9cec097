/*
 * Messages sent into the ticket store from outside: reload, add a fare to cart, send an analytic
 * event, close.
 */
package today.solvatec.air_search.ticket.store

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class TicketExternalMsg : TicketMsg {
    data object Reload : TicketExternalMsg()
    data class AddToCart(val fareId: String) : TicketExternalMsg()
    data class SendAnalytic(val event: AnalyticEvent) : TicketExternalMsg()
    data object Close : TicketExternalMsg()
}
