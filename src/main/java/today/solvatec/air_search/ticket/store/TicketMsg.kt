/*
 * Common parent type of external and internal ticket store messages.
 */
package today.solvatec.air_search.ticket.store

sealed interface TicketMsg
