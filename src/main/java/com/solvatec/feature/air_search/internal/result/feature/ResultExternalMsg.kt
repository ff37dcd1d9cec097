/*
 * Declares the closed set of ResultMsg messages grouped under ResultExternalMsg, so a when over
 * this type can be exhaustive without an else branch. Cases with no payload are data objects,
 * equal and printed by type alone; the rest are data classes whose fields carry the value each
 * message needs.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.AirTariffType
import kotlinx.datetime.LocalDate

sealed class ResultExternalMsg : ResultMsg {
    data class ProcessAnalyticEvent(
        val event: SearchEvent,
    ) : ResultExternalMsg()

    data object Close : ResultExternalMsg()

    data class OutputSelectTariffType(
        val tariff: AirTariffType,
    ) : ResultExternalMsg()

    data object OutputCleanCalendarBack : ResultExternalMsg()

    data object OutputExchangeSelectAirports : ResultExternalMsg()

    data class OutputSelectEmployeesCount(
        val count: Int,
    ) : ResultExternalMsg()

    data class OutputRequestAirports(
        val query: String,
    ) : ResultExternalMsg()

    data object UpdateBadge : ResultExternalMsg()

    data object OutputOpenFilter : ResultExternalMsg()

    data class OutputOpenTicket(
        val id: Int,
        val fareId: String,
    ) : ResultExternalMsg()

    data class OutputSelectAirportFrom(
        val id: Int,
    ) : ResultExternalMsg()

    data class OutputSelectAirportTo(
        val id: Int,
    ) : ResultExternalMsg()

    /**
     * Carries a date only, whereas ResultFeatureContext keeps check-in as a LocalDateTime.
     */
    data class OutputSelectInDate(
        val date: LocalDate,
    ) : ResultExternalMsg()

    /**
     * Accepts null, unlike OutputSelectInDate, matching the nullable checkOutDate in
     * ResultFeatureContext.
     */
    data class OutputSelectOutDate(
        val date: LocalDate?,
    ) : ResultExternalMsg()
}
