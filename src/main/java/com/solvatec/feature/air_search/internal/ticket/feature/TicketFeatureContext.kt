/*
 * Bundles a search id, fare id, title, ticket and travel policy into one immutable value.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

import com.solvatec.feature.air_search.internal.entities.Ticket

data class TicketFeatureContext(
    val searchId: String,
    val fareId: String,
    val title: String,
    val ticket: Ticket,
    val travelPolicy: String,
)
