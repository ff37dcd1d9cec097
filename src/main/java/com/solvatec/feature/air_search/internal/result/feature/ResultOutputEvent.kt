/*
 * Declares a closed set of outgoing events covering closing, opening details or filters, and
 * choosing dates, counts, tariffs and airports. Cases without parameters are data objects, which
 * compare equal and print by name.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.internal.entities.Filter
import com.solvatec.feature.air_search.internal.entities.Ticket

import kotlinx.datetime.LocalDate

sealed class ResultOutputEvent {

    data object Close : ResultOutputEvent()

    data class OutputRequestAirports(val query: String) : ResultOutputEvent()

    data class OutputOpenTicket(
        val searchId: String,
        val fareId: String,
        val title: String,
        val ticket: Ticket,
        val travelPolicy: String
    ) : ResultOutputEvent()

    data class OutputOpenFilter(
        val tickets: Int,
        val fares: Int,
        val filter: Filter
    ) : ResultOutputEvent()
    data object OutputExchangeSelectAirports : ResultOutputEvent()
    data class OutputSelectInDate(val date: LocalDate) : ResultOutputEvent()
    /**
     * The in date is always required, but the out date may be null, so consumers must handle its
     * absence.
     */
    data class OutputSelectOutDate(val date: LocalDate?) : ResultOutputEvent()

    data class OutputSelectEmployeesCount(val count: Int) : ResultOutputEvent()
    data class OutputSelectTariffType(val tariff: AirTariffType) : ResultOutputEvent()

    /**
     * Airports are selected here by integer id, whereas the airport request carries a free-text
     * query.
     */
    data class OutputSelectAirportFrom(val id: Int) : ResultOutputEvent()
    data class OutputSelectAirportTo(val id: Int) : ResultOutputEvent()
    data object UpdateBadge : ResultOutputEvent()
}
