/*
 * Holds the store's immutable state: the search it belongs to, a list of rates, and an optional
 * add-to-cart operation that can fail with a NetworkFailure.
 */
package com.solvatec.feature.hotel.new_rates.store

import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo

data class NewRatesState(
    val searchId: String,
    val roomName: String,
    val searchInfo: SearchByRegionInfo,
    val rates: List<RateInfo>,
    val travelPolicyId: String?,
    val addToCartOperation: Operation<NetworkFailure, Unit>?,
) {

    /**
     * Pairs each rate from the hotel rates response with an Int selected value, so the list can be
     * updated through copy.
     */
    data class RateInfo(
        val selected: Int,
        val rate: HotelRatesResponse.Room.Rate,
    )
}
