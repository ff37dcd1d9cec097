/*
 * Holds, as one immutable value, everything the air-search screen shows: the airport list with its
 * loading status, the chosen departure and arrival airports, travel dates, the tariff choice, the
 * traveller summary, the operation result and the airport search text.
 */
package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.network.common.dto.AirTariffType
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

data class SearchViewState(
    val airports: Airports,
    val checkAirportFrom: Pair<String, String>,
    val checkAirportTo: Pair<String, String>,

    val checkInDate: LocalDate,

    /**
     * Может быть nullable
     * */
    val checkOutDate: LocalDate?,

    val dateIn: String,
    val dateOut: String,
    val dateMin: LocalDateTime,
    val employeesCount: Int,

    val tariffType: Spinner<AirTariffType>,
    val tariff: String,

    val travellersInfo: String,

    val resultOperation: ResultOperation,

    val textSearchAirport: String,

    val serviceInfo: String?,
) {
    /**
     * Pairs the airport list with the status of the operation that fills it.
     */
    data class Airports(
        val statusOperation: OperationStatus,
        val airports: List<Airport>,
    )

    data class Airport(val id: Int, val city: String, val code: String, val name: String)
}
