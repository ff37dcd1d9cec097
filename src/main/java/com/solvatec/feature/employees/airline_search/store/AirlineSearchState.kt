/*
 * Store state: every loaded airline, the subset matching the query, and the index echoed back on
 * selection.
 */
package com.solvatec.feature.employees.airline_search.store

import com.solvatec.core.network.specs.enums.responses.BonusDto

data class AirlineSearchState(
    val visibleAirlines: List<BonusDto>,
    val allAirlines: List<BonusDto>,
    val query: String,
    val bonusCardIndex: Int,
)
