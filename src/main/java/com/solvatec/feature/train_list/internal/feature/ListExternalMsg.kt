/*
 * Defines the list feature's external messages as a sealed subtype of ListMsg, so a when over them
 * can be exhaustive. Most cases come in pairs: a Request or Select message and an Output message
 * carrying the same kind of payload (query, station code, date, count, or none for the station
 * exchange).
 */
package com.solvatec.feature.train_list.internal.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import kotlinx.datetime.LocalDateTime

internal sealed class ListExternalMsg : ListMsg {
    data class RequestStations(val query: String) : ListExternalMsg()
    data class OutputRequestStations(val query: String) : ListExternalMsg()
    data class SelectStationFrom(val code: String) : ListExternalMsg()
    data class SelectStationTo(val code: String) : ListExternalMsg()
    data class OutputStationFrom(val code: String) : ListExternalMsg()
    data class OutputStationTo(val code: String) : ListExternalMsg()
    data class SelectInDate(val date: LocalDateTime) : ListExternalMsg()
    data class OutputInDate(val date: LocalDateTime) : ListExternalMsg()
    data class SelectEmployeesCount(val count: Int) : ListExternalMsg()
    data class OutputEmployeesCount(val count: Int) : ListExternalMsg()
    /**
     * Payload-free cases are data objects, so each is a singleton with a readable toString.
     */
    data object Filter : ListExternalMsg()
    data object FilterClear : ListExternalMsg()
    data object SearchTickets : ListExternalMsg()
    data object ExchangeSelectStations : ListExternalMsg()
    data object OutputExchangeStations : ListExternalMsg()
    data object Close : ListExternalMsg()

    /**
     * typeIndex is nullable, so Detail can be sent with only a train id.
     */
    data class Detail(
        val trainId: Int,
        val typeIndex: Int?
    ) : ListExternalMsg()

    data class ProcessAnalyticEvent(val event: SearchEvent) : ListExternalMsg()
}
