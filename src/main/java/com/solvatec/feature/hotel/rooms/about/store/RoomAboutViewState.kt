/*
 * Turns the store state into what the room-about screen renders. The rate name becomes the title,
 * the bed type becomes a localized label, and services and amenities are pulled from the rate
 * description.
 */
package com.solvatec.feature.hotel.rooms.about.store

import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.rooms.list.store.extractServicesAndAmenities

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.resource.ResourceManager

data class RoomAboutViewState(
    val title: String,
    val bedTypeName: String,
    val servicesAndAmenities: List<String>,
)

fun roomAboutStateTransform(resourceManager: ResourceManager): StateTransform<RoomAboutState, RoomAboutViewState> = StateTransform { state ->
    RoomAboutViewState(
        title = state.rate.name,
        bedTypeName = resourceManager.string(
            resId = when (state.rate.bedTypeName) {
                // Each bed type maps to its own string resource; the when is used as a value, so
                // every BedType case must be covered here.
                HotelRatesResponse.Room.BedType.BedSingle -> R.string.sw_hotel_bed_type_single
                HotelRatesResponse.Room.BedType.BedTwin -> R.string.sw_hotel_bed_type_twin
                HotelRatesResponse.Room.BedType.BedDbl -> R.string.sw_hotel_bed_type_dbl
                HotelRatesResponse.Room.BedType.BedOther -> R.string.sw_hotel_bed_type_other
            },
        ),
        servicesAndAmenities = extractServicesAndAmenities(description = state.rate.description),
    )
}
