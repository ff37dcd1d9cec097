/*
 * Defines the closed set of filter messages, each a data class that carries one value and also
 * counts as a FilterMsg. Because the interface is sealed, a when over FilterInternalMsg can cover
 * every case without an else branch, and adding a message makes such code handle it.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Sorting

/**
 * Data classes compare by payload, so two messages with the same value are equal.
 */
sealed interface FilterInternalMsg : FilterMsg {
    data class SelectDepartureAirports(val airport: String) : FilterInternalMsg
    data class SelectArrivalAirports(val airport: String) : FilterInternalMsg
    /**
     * Price bounds carry a Float, while the departure and arrival bounds below carry an Int.
     */
    data class SelectMinPrice(val price: Float) : FilterInternalMsg
    data class SelectMaxPrice(val price: Float) : FilterInternalMsg
    data class SelectMinDepartureTime(val time: Int) : FilterInternalMsg
    data class SelectMaxDepartureTime(val time: Int) : FilterInternalMsg
    data class SelectMinArrivalTime(val time: Int) : FilterInternalMsg
    data class SelectMaxArrivalTime(val time: Int) : FilterInternalMsg
    /**
     * Trip and connection bounds carry a Long, not an Int, so callers must pass Long values here.
     */
    data class SelectMinTripTime(val time: Long) : FilterInternalMsg
    data class SelectMaxTripTime(val time: Long) : FilterInternalMsg
    data class SelectMinConnectionTime(val time: Long) : FilterInternalMsg
    data class SelectMaxConnectionTime(val time: Long) : FilterInternalMsg
    data class SelectMaxTravelAirport(val time: Long) : FilterInternalMsg
    data class SelectConnections(val type: Connections) : FilterInternalMsg
    data class SelectConnectionAirport(val airport: String) : FilterInternalMsg
    data class ClearSelect(val type: TypeCleaner) : FilterInternalMsg
    data class SelectCompany(val company: String) : FilterInternalMsg
    data class SelectTravelPolicy(val travelPolicy: String) : FilterInternalMsg
    /**
     * Refund and baggage selections carry typed status values rather than strings.
     */
    data class SelectTicketRefundStatus(val status: RefundStatus) : FilterInternalMsg
    data class SelectBaggageStatus(val status: FareStatus) : FilterInternalMsg
    data class SelectEnable(val enable: Boolean) : FilterInternalMsg
    data class SelectSorting(val sorting: Sorting): FilterInternalMsg
}
