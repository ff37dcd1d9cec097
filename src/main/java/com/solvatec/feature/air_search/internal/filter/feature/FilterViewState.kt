/*
 * Holds the data a flight search filter view is built from: tabs, ticket and fare counts, city
 * names, option lists and min/max bounds for price, connection, trip, departure and arrival times,
 * plus a nested Selected record. Options pair an enum or code with a display string, and some
 * lists wrap these in Checkable. Sorting and travel policy options are plain pairs, and their
 * chosen value is kept in Selected.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Sorting
import com.solvatec.feature.air_search.internal.entities.Tab

/**
 * Departure and arrival times are Int while connection and trip times are Long, and Selected uses
 * the same types for the matching fields.
 */
data class FilterViewState(
    //states
    val tabs: List<Pair<Tab, String>>,
    val travelPolicyBan: Boolean,
    val tickets: Int,
    val fares: Int,
    val departureCity: String,
    val arrivalCity: String,
    //sorting, без состояния выбрано
    val sorting: List<Pair<Sorting, String>>,
    //travel policy
    val travelPolicy: List<Pair<String, String>>,
    //price
    val minPriceTicket: Float,
    val maxPriceTicket: Float,
    //baggage, refound
    val baggageStatus: List<Checkable<Pair<FareStatus, String>>>,
    val ticketRefundStatus: List<Checkable<Pair<RefundStatus, String>>>,
    //connections
    val connections: List<Checkable<Pair<Connections, String>>>,
    val minConnectionTime: Long,
    val maxConnectionTime: Long,
    val connectionAirports: List<Checkable<String>>,
//    time
    val minTripTime: Long,
    val maxTripTime: Long,
    val minDepartureTime: Int,
    val maxDepartureTime: Int,
    val minArrivalTime: Int,
    val maxArrivalTime: Int,
    val companies: List<Checkable<String>>,
    val departureAirports: List<Checkable<String>>,
    val arrivalAirports: List<Checkable<String>>,
    //selected
    val selected: Selected
) {

    /**
     * Holds one chosen sorting value and travel policy string, a min/max pair per range filter,
     * and multiAirCompany as its only flag.
     */
    data class Selected(
        val sorting: Sorting,
        val travelPolicy: String,
        //price
        val minPrice: Float,
        val maxPrice: Float,
//        connection
        val minConnectionTime: Long,
        val maxConnectionTime: Long,
//        time
        val minDepartureTime: Int,
        val maxDepartureTime: Int,
        val minArrivalTime: Int,
        val maxArrivalTime: Int,
//        trip time
        val minTripTime: Long,
        val maxTripTime: Long,
        val multiAirCompany: Boolean
    )
}
