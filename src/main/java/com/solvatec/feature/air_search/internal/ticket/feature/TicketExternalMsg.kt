/*
 * Messages the ticket store accepts as TicketMsg; its update step hands each one to
 * externalUpdater.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

import com.solvatec.core.network.common.analytics.SearchEvent

sealed class TicketExternalMsg : TicketMsg {
    data object Close : TicketExternalMsg()
    data class OutputToCart(val fareId: String) : TicketExternalMsg()
    data class ProcessAnalyticEvent(val event: SearchEvent) : TicketExternalMsg()
}
