/*
 * Maps each external ticket message to the unchanged state plus exactly one effect. Close and
 * analytic messages pass straight through as effects, while a cart request builds one item per
 * trip and emits it, or emits a false result when no items come out.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

import com.solvatec.core.network.specs.airline.bodyes.AirToCartBodyItem

import io.github.quarito.keemun.core.Update

internal val externalUpdater = Update<TicketState, TicketExternalMsg, TicketEffect> { msg, state ->
    when (msg) {
        is TicketExternalMsg.Close -> state to setOf(TicketEffect.SendOutputEvent(TicketOutputEvent.Close))

        is TicketExternalMsg.OutputToCart -> {
            // With custom fares the fare id holds one identifier per trip, separated by ';'
            val body = if (state.customFares.isNotEmpty()) {
                // Trip i takes the i-th ';'-separated part of the fare id, so the fare id needs at
                // least as many parts as trips; for example "a;b" with two trips gives "a" and
                // "b".
                state.trips.mapIndexed { index, trip ->
                    AirToCartBodyItem(
                        msg.fareId,
                        msg.fareId.split(';')[index],
                        null,
                        state.searchId,
                        trip.id,
                    )
                }
            } else {
                // Without custom fares, each item gets an empty first field and the whole fare id.
                state.trips.map { trip ->
                    AirToCartBodyItem(
                        "",
                        msg.fareId,
                        null,
                        state.searchId,
                        trip.id,
                    )
                }
            }

            // Both branches map trips one to one, so this holds only when state.trips is empty.
            if (body.isEmpty()) {
                state to setOf(TicketEffect.SendOutputEvent(TicketOutputEvent.OutputResultOperation(false)))
            } else {
                state to setOf(TicketEffect.SendOutputEvent(TicketOutputEvent.OutputToCart(body)))
            }
        }

        is TicketExternalMsg.ProcessAnalyticEvent -> state to setOf(TicketEffect.SendAnalyticEvent(msg.event))
    }
}
