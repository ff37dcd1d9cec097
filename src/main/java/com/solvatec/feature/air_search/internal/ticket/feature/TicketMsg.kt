package com.solvatec.feature.air_search.internal.ticket.feature

/**
 * A marker with no members, so any type can implement it.
 */
interface TicketMsg
