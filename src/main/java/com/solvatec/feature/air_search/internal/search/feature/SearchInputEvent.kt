/*
 * Defines the search edits that arrive from another screen as a closed set, so a when over them
 * can be exhaustive.
 */
package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.network.common.dto.AirTariffType
import kotlinx.datetime.LocalDate

/**
 * Changes to the search made on another screen (the result screen's own search panel), handed to
 * the search store through its input flow. SearchInputCollector turns each one into the matching
 * SearchInternalMsg.
 */
sealed class SearchInputEvent {
    data class InputSelectAirportFrom(val id: Int) : SearchInputEvent()
    data class InputSelectAirportTo(val id: Int) : SearchInputEvent()
    data object InputExchangeSelectAirports : SearchInputEvent()
    data class InputSelectEmployeesCount(val count: Int) : SearchInputEvent()
    data class InputSelectTariffType(val tariff: AirTariffType) : SearchInputEvent()
    data class InputSelectInDate(val date: LocalDate) : SearchInputEvent()
    /**
     * The out date is nullable while the in date is not, so this event can carry no date at all.
     */
    data class InputSelectOutDate(val date: LocalDate?) : SearchInputEvent()
    data class InputRequestAirports(val query: String) : SearchInputEvent()
}
