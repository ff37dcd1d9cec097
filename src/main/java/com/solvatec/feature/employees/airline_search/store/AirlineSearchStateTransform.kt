/*
 * Maps store state to view state, exposing only the query and the filtered airlines while
 * allAirlines and bonusCardIndex stay internal.
 */
package com.solvatec.feature.employees.airline_search.store

import io.github.quarito.keemun.core.StateTransform

internal fun airlineSearchStateTransform() = StateTransform<AirlineSearchState, AirlineSearchViewState> { state ->
    AirlineSearchViewState(
        query = state.query,
        airlines = state.visibleAirlines,
    )
}
