/*
 * Filter state for air search, held as plain serializable data with no behavior. FilterState pairs
 * the tabs, account buy rights and two counts with a Core of bounds and option sets and a Selected
 * of current choices. Core and Selected mirror each other field by field, but nothing here checks
 * that Selected values lie within Core's bounds.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.core.TravelPolicy
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Sorting
import com.solvatec.feature.air_search.internal.entities.Tab
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization needs each nested type annotated as well, and it serializes the Pair in
 * Core.sorting with its built-in serializer.
 */
@Serializable
data class FilterState(
    val tabs: List<Tab>,
    val buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    val tickets: Int,
    val fares: Int,
    val core: Core,
    val selected: Selected
) {
    /**
     * Airports and companies are Sets, so duplicates collapse.
     */
    @Serializable
    data class Core(
        val sorting: Pair<Sorting, List<Sorting>>,
        val travelPolicy: List<TravelPolicy>,
        val departureCity: String,
        val arrivalCity: String,
        val minPrice: Float,
        val maxPrice: Float,
        val baggageStatus: List<FareStatus>,
        val refundStatus: List<FareStatus>,
        val connections: List<Connections>,
        val minConnectionTime: Long,
        val maxConnectionTime: Long,
        val connectionAirports: Set<String>,
        val minDepartureTime: Int,
        val maxDepartureTime: Int,
        val minArrivalTime: Int,
        val maxArrivalTime: Int,
        val minTripTime: Long,
        val maxTripTime: Long,
        val companies: Set<String>,
        val departureAirports: Set<String>,
        val arrivalAirports: Set<String>
    )

    /**
     * Nullable min and max fields let either side of a range be absent, and baggageStatus is one
     * optional value while refundStatus, connections, airports and airlines are lists.
     */
    @Serializable
    data class Selected(
        val sorting: Sorting,
        val travelPolicy: String,
        val minPrice: Float?,
        val maxPrice: Float?,
        val baggageStatus: FareStatus?,
        val refundStatus: List<FareStatus>,
        val connections: List<Connections>,
        val minConnectionTime: Long?,
        val maxConnectionTime: Long?,
        val connectionAirport: List<String>,
        val minDepartureTime: Int?,
        val maxDepartureTime: Int?,
        val minArrivalTime: Int?,
        val maxArrivalTime: Int?,
        val minTripTime: Long?,
        val maxTripTime: Long?,
        val airCompany: List<String>,
        val multiAirCompany: Boolean,
        val departureAirport: List<String>,
        val arrivalAirport: List<String>
    )
}
