package com.solvatec.feature.air_search.internal.ticket.feature

/**
 * A marker with no members. Sealed, so the store's update can handle every message kind without an
 * else branch.
 */
sealed interface TicketMsg
