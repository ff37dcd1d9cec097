/*
 * Applies messages to the airline search state. Query changes and airline list updates both
 * recompute visibleAirlines with the same case-insensitive substring filter. Select and back leave
 * state unchanged and emit only an output event effect.
 */
package com.solvatec.feature.employees.airline_search.store

import com.solvatec.core.network.specs.enums.responses.BonusDto

import io.github.quarito.keemun.core.Update

internal val airlineSearchExternalUpdate = Update<AirlineSearchState, AirlineSearchExternalMsg, AirlineSearchEffect> { msg, state ->
    when (msg) {
        is AirlineSearchExternalMsg.OnQueryChanged -> {
            val query = msg.query
            // Filtering always starts from allAirlines, so widening a narrowed query brings
            // earlier matches back.
            state.copy(
                query = query,
                visibleAirlines = state.allAirlines.search(query)
            ) to emptySet()
        }
        is AirlineSearchExternalMsg.OnSelect -> {
            // The event pairs the stored bonusCardIndex with the chosen airline, so the receiver
            // knows which index the choice belongs to.
            state to setOf(
                AirlineSearchEffect.SendOutputEvent(
                    AirlineSearchOutputEvent.OnSelected(state.bonusCardIndex, msg.airline)
                )
            )
        }
        is AirlineSearchExternalMsg.OnBack -> {
            state to setOf(
                AirlineSearchEffect.SendOutputEvent(
                    AirlineSearchOutputEvent.OnBack,
                )
            )
        }
    }
}

internal val airlineSearchInternalUpdate = Update<AirlineSearchState, AirlineSearchInternalMsg, AirlineSearchEffect> { msg, state ->
    when (msg) {
        is AirlineSearchInternalMsg.OnAirlinesUpdated -> {
            val airlines = msg.airlines
            // Reapplying the current query keeps a typed filter in force when the list refreshes,
            // and an empty query shows every airline.
            state.copy(
                allAirlines = airlines,
                visibleAirlines = airlines.search(state.query)
            ) to emptySet()
        }
    }
}

private fun List<BonusDto>.search(query: String): List<BonusDto> {
    // An empty query matches every name, and "air" matches a name such as "AirFly" regardless of
    // case.
    return filter { airline -> airline.name.contains(query, ignoreCase = true) }
}
