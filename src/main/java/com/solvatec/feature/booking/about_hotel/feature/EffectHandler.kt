/*
 * Turns each effect produced by the map feature into a call to the output callback, so the
 * screen's events reach the caller that supplied it.
 */
package com.solvatec.feature.booking.about_hotel.feature

import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope

internal fun hotelMapEffectHandler(
    output: (BookingFeatureApi.HotelMapComponent.OutputEvent) -> Unit,
): EffectHandler<HotelMapEffect, HotelMapInternalMsg> {
    // The scope and dispatch arguments go unused, so no effect here sends a message back into the
    // store.
    return EffectHandler { _: CoroutineScope, effect: HotelMapEffect, _: Dispatch<in HotelMapInternalMsg> ->
        when (effect) {
            is HotelMapEffect.SendOutputEvent -> output(effect.value)
        }
    }
}
