/*
 * Pure update functions for the map's two message branches; effects they return go to the effect
 * handler.
 */
package com.solvatec.feature.booking.about_hotel.feature

import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.core.Update

/**
 * Close keeps the state unchanged and asks for a Close output event.
 */
internal val externalUpdater = Update<HotelMapState, HotelMapExternalMsg, HotelMapEffect> { msg, state ->
    when (msg) {
        is HotelMapExternalMsg.Close -> state to setOf(
            HotelMapEffect.SendOutputEvent(BookingFeatureApi.HotelMapComponent.OutputEvent.Close)
        )
    }
}

/**
 * Every internal message leaves the state as it is and asks for no effect.
 */
internal val internalUpdater = Update<HotelMapState, HotelMapInternalMsg, HotelMapEffect> { _, state ->
    state to emptySet()
}
