/*
 * Maps the store state into the view state, field by field.
 */
package com.solvatec.feature.booking.about_hotel.feature

import io.github.quarito.keemun.core.StateTransform

internal fun hotelMapStateTransform(): StateTransform<HotelMapState, HotelMapViewState> {
    // Copies all four fields one to one, so a new state field stays out of the view unless it is
    // also added here.
    return StateTransform { state: HotelMapState ->
        HotelMapViewState(
            latitude = state.latitude,
            longitude = state.longitude,
            iconId = state.iconId,
            visibleLocationFixButton = state.visibleLocationFixButton
        )
    }
}
