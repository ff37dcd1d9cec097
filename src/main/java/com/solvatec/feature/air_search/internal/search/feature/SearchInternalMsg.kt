/*
 * Defines the closed set of internal messages for the search feature: user selections (airports by
 * id, employee count, tariff type, dates), an airport query request, and network results carried
 * as Either values holding a NetworkResponseFailure or the payload. As a sealed subtype of
 * SearchMsg, its cases can be matched exhaustively in a when.
 */
package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.specs.airline.responses.Airport
import com.solvatec.core.network.specs.informant.InformantResponse

import io.github.quarito.monadic.either.Either

import kotlinx.datetime.LocalDate

sealed interface SearchInternalMsg : SearchMsg {

    data class SelectAirportFrom(val id: Int) : SearchInternalMsg
    data class SelectAirportTo(val id: Int) : SearchInternalMsg
    data object ExchangeSelectAirports : SearchInternalMsg

    data class SelectEmployeesCount(val count: Int) : SearchInternalMsg
    data class SelectTariffType(val tariff: AirTariffType) : SearchInternalMsg

    data class SelectInDate(val date: LocalDate) : SearchInternalMsg
    /**
     * The date is nullable, so this message can also clear the out date.
     */
    data class SelectOutDate(val date: LocalDate?) : SearchInternalMsg

    data class RequestAirports(val query: String) : SearchInternalMsg

    data object CleanCalendarBack : SearchInternalMsg

    data class ResponseAirports(
        val response: Either<
            NetworkResponseFailure,
            List<Airport>,
            >
    ) : SearchInternalMsg

    data class CompletedGetServiceInfo(
        val response: Either<
            NetworkResponseFailure,
            InformantResponse,
            >
    ) : SearchInternalMsg

    /**
     * Holds a list of results, so failures and successes can be mixed in one message, and an empty
     * list carries no result at all.
     */
    data class ToCartResponse(
        val response: List<Either<
            NetworkResponseFailure,
            Unit,
            >>
    ) : SearchInternalMsg
}
