/*
 * Defines the closed set of internal messages for the result screen, each also a ResultMsg;
 * because the interface is sealed, a when over these messages can be exhaustive. Steps without a
 * payload are data objects, selections carry one value, and network outcomes arrive as Either with
 * NetworkResponseFailure on the failure side.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.specs.airline.responses.AirSearchResponse
import com.solvatec.core.network.specs.airline.responses.Airport
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Filter
import io.github.quarito.monadic.either.Either
import kotlinx.datetime.LocalDate

/**
 * Internal messages of the air search result feature.
 */
sealed interface ResultInternalMsg : ResultMsg {
    /**
     * Success is Unit, so this message reports only whether the cart request succeeded and carries
     * no result data.
     */
    data class ToCartResponse(
        val response: Either<NetworkResponseFailure, Unit>,
    ) : ResultInternalMsg

    data class SelectEmployeesCount(
        val count: Int,
    ) : ResultInternalMsg

    data class SelectTariffType(
        val tariff: AirTariffType,
    ) : ResultInternalMsg

    data class SelectAirportFrom(
        val id: Int,
    ) : ResultInternalMsg

    data class SelectAirportTo(
        val id: Int,
    ) : ResultInternalMsg

    /**
     * A data object has a single instance, so every occurrence of this message is equal and holds
     * no state.
     */
    data object ExchangeSelectAirports : ResultInternalMsg

    data class RequestAirports(
        val query: String,
    ) : ResultInternalMsg

    data class ResponseAirports(
        val response: Either<NetworkResponseFailure, List<Airport>>,
    ) : ResultInternalMsg

    data class SelectInDate(
        val date: LocalDate,
    ) : ResultInternalMsg

    data object CleanCalendarBack : ResultInternalMsg

    /**
     * Unlike SelectInDate, the date here may be null, so this message can also carry no date at
     * all.
     */
    data class SelectOutDate(
        val date: LocalDate?,
    ) : ResultInternalMsg

    data object SearchTickets : ResultInternalMsg

    data class Tickets(
        val response: Either<NetworkResponseFailure, AirSearchResponse>,
    ) : ResultInternalMsg

    /**
     * The nullable Boolean allows three states: true, false and null.
     */
    data class ShowResultOperation(
        val value: Boolean?,
    ) : ResultInternalMsg

    data object FilterUpdate : ResultInternalMsg

    data object FilterClear : ResultInternalMsg

    data class FilterApply(
        val value: Filter.Selected,
    ) : ResultInternalMsg

    /**
     * Baggage takes a single FareStatus, while SelectTicketRefundStatus takes a list, so several
     * refund statuses can be carried at once.
     */
    data class SelectBaggageStatus(
        val status: FareStatus,
    ) : ResultInternalMsg

    data class SelectTicketRefundStatus(
        val statuses: List<FareStatus>,
    ) : ResultInternalMsg

    data class SelectConnections(
        val connection: Connections,
    ) : ResultInternalMsg
}
