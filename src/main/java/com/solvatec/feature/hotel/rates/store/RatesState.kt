/*
 * Immutable rates store state for one room of a search; travelPolicyId and addToCartOperation may
 * be null.
 */
package com.solvatec.feature.hotel.rates.store

import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization can encode the whole state, so every property type, including Operation
 * and the nested responses, must be serializable as well.
 */
@Serializable
data class RatesState(
    val searchId: String,
    val room: HotelRatesResponse.Room,
    val searchInfo: SearchByRegionInfo,
    val importantInfo: HotelRatesResponse.ImportantInfo,
    val travelPolicyId: String?,
    val addToCartOperation: Operation<NetworkFailure, Unit>?,
)
