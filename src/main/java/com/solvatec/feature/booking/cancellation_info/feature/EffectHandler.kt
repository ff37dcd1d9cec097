/*
 * Runs the feature's effects. Output events go straight to the caller's callback. A
 * cancellation-info request calls the cart network spec with the item id and dispatches the result
 * back to the store as an internal message.
 */
package com.solvatec.feature.booking.cancellation_info.feature

import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.feature.booking.BookingFeatureApi

import io.github.quarito.keemun.core.EffectHandler

internal fun cancellationInfoEffectHandler(
    onOutputEvent: (BookingFeatureApi.CancellationInfo.OutputEvent) -> Unit,
    bookingNetwork: CartSpec
): EffectHandler<CancellationInfoEffect, CancellationInfoInternalMsg> {
    return EffectHandler<CancellationInfoEffect, CancellationInfoInternalMsg> { effect, dispatch ->
        when (effect) {
            is CancellationInfoEffect.SendOutputEvent -> onOutputEvent(effect.value)
            is CancellationInfoEffect.GetCancellationInfo -> {
                // The result goes on unchanged, failure or success alike; internalUpdater branches
                // on its Left or Right side.
                val info = bookingNetwork.cancellationInfo(effect.cartItemId)
                dispatch(CancellationInfoInternalMsg.CompletedGetCancellationInfo(info))
            }
        }
    }
}
