package com.solvatec.feature.hotel.rooms.list.store

import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import kotlinx.serialization.Serializable
import stg.std.types.LongIdentifiable

/**
 * Defines the state for rooms list features.
 */
@Serializable
data class RoomsState(
    /** Hotel identifier which defines screen content. */
    val hotelId: Long,
    /** The hotel name needed to fill in the screen title. */
    val hotelName: String,
    /** Search params for fetch requests. */
    val searchInfo: SearchByRegionInfo,
    /** Account's policy id. */
    val travelPolicyId: String?,
    /** If true, the new design is used. */
    val redesignEnable: Boolean,
    /** Loaded rooms list. */
    val rooms: List<LongIdentifiable<HotelRatesResponse.Room>>,
    /** Loading rooms operation state. */
    val roomsOperation: Operation<NetworkFailure, HotelRatesResponse>,
    /** Where the user came from. */
    val openedReason: HotelFeatureScope.HotelInfoFeature.OpenReason,
)
