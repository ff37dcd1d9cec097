/*
 * Builds the store setup for the hotel map screen. It picks the starting state, sends each message
 * to the updater for its kind, and adds the one effect handler the caller supplies.
 */
package com.solvatec.feature.booking.about_hotel.feature

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import stg.design.components.R

internal fun hotelMapFeatureParams(
    latitude: Double,
    longitude: Double,
    iconId: Int = R.drawable.pin,
    visibleLocationFixButton: Boolean = false,
    effectHandler: EffectHandler<in HotelMapEffect, out HotelMapInternalMsg>,
): StoreParams<HotelMapState, HotelMapMsg, HotelMapEffect> {
    // A saved state, when present, wins over the arguments; its fields come back exactly as they
    // were saved.
    val start = Start<HotelMapState, HotelMapEffect> { savedState ->
        val initialState = savedState ?: HotelMapState(
            latitude = latitude,
            longitude = longitude,
            iconId = iconId,
            visibleLocationFixButton = visibleLocationFixButton
        )
        // Starting up triggers no effects.
        initialState to emptySet()
    }
    val externalUpdate: Update<HotelMapState, HotelMapExternalMsg, HotelMapEffect> = externalUpdater
    val internalUpdate: Update<HotelMapState, HotelMapInternalMsg, HotelMapEffect> = internalUpdater
    // Sends each message to the updater for its branch of the sealed hierarchy; any other type
    // fails through error with an IllegalStateException.
    val update = Update<HotelMapState, HotelMapMsg, HotelMapEffect> { msg, state ->
        when (msg) {
            is HotelMapExternalMsg -> externalUpdate(msg, state)
            is HotelMapInternalMsg -> internalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    }
    // The effect handler set holds just the handler passed in.
    return StoreParams(
        start = start,
        update = update,
        effectHandlers = setOf(effectHandler),
    )
}
