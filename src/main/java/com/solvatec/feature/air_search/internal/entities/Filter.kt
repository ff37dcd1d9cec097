/*
 * Holds the air search filter state as one serializable value that pairs the option ranges and
 * lists in Core with the current choices in Selected. Selected mirrors most Core fields, narrowing
 * lists to single values or making numeric bounds nullable.
 */
package com.solvatec.feature.air_search.internal.entities

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.presentation.entities.core.TravelPolicy
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization can only generate a serializer here because Core and Selected are
 * themselves marked Serializable.
 */
@Serializable
data class Filter(
    val core: Core,
    val selected: Selected
) {
    /**
     * Airports and companies are Sets, so repeated codes collapse to one entry, and each range is
     * stored as a separate min and max field.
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
        val minTravelTime: Long,
        val maxTravelTime: Long,
        val companies: Set<String>,
        val departureAirports: Set<String>,
        val arrivalAirports: Set<String>
    )

    /**
     * Airport and company choices are Lists, so unlike Core they keep duplicates and their order.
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
        val minTravelTime: Long?,
        val maxTravelTime: Long?,

        val airCompany: List<String>,
        val multiAirCompany: Boolean,
        val departureAirport: List<String>,
        val arrivalAirport: List<String>
    )
}
