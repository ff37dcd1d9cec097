/*
 * Outputs of the search feature: a close signal, a badge update, or an AirResult carrying the
 * chosen airports, dates, employee count, tariff type and search body.
 */
package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.internal.entities.Airport
import com.solvatec.feature.air_search.internal.entities.SearchBody

import kotlinx.datetime.LocalDateTime

sealed class SearchOutputEvent {
    data object Close : SearchOutputEvent()
    data object UpdateBadge : SearchOutputEvent()
    /**
     * Uses the entities Airport type, not the network Airport carried by ResponseAirports;
     * checkOutDate may be null.
     */
    data class AirResult(
        val checkAirportFrom: Airport,
        val checkAirportTo: Airport,
        val checkInDate: LocalDateTime,
        val checkOutDate: LocalDateTime?,
        val employeesCount: Int,
        val tariffType: AirTariffType,
        val body: SearchBody,
    ) : SearchOutputEvent()
}
