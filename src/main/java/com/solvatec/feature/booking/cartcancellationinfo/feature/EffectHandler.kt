/*
 * Builds the effect handler that turns store effects into calls to the supplied output-event
 * callback.
 */
package com.solvatec.feature.booking.cartcancellationinfo.feature

import com.solvatec.feature.booking.BookingFeatureApi

import io.github.quarito.keemun.core.EffectHandler

internal fun cartCancellationInfoEffectHandler(
    onOutputEvent: (BookingFeatureApi.CartCancellationInfo.OutputEvent) -> Unit,
): EffectHandler<CartCancellationInfoEffect, CartCancellationInfoMsg> {
    // Each effect is a SendOutputEvent and goes straight to onOutputEvent, so no message is
    // dispatched back into the store.
    return EffectHandler { scope, effect, dispatch ->
        when (effect) {
            is CartCancellationInfoEffect.SendOutputEvent -> onOutputEvent(effect.value)
        }
    }
}
