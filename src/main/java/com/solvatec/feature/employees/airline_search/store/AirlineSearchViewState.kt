/*
 * Snapshot the UI renders, holding the current query text and the matching airlines.
 */
package com.solvatec.feature.employees.airline_search.store

import com.solvatec.core.network.specs.enums.responses.BonusDto

data class AirlineSearchViewState(
    val query: String,
    val airlines: List<BonusDto>,
)
