/*
 * Reducer for external messages. It never changes the state, and each message yields exactly one
 * SendOutputEvent carrying the matching output event, so the handler in Feature.kt passes it on.
 */
package com.solvatec.feature.booking.cartcancellationinfo.feature

import com.solvatec.feature.booking.BookingFeatureApi

import io.github.quarito.keemun.core.Update

internal val externalUpdater: Update<CartCancellationInfoState, CartCancellationInfoExternalMsg, CartCancellationInfoEffect> =
    Update { msg, state ->
        when (msg) {
            is CartCancellationInfoExternalMsg.OpenServiceInfo -> {
                // first throws NoSuchElementException when no item has the given serviceId, so the
                // id must come from state.items; if ids repeat, the earliest matching item wins.
                val service = state.items.first { it.id == msg.serviceId }
                // The state is returned unchanged, and the event asks for the info with
                // needRequest set to true and no additional text.
                state to setOf(
                    CartCancellationInfoEffect.SendOutputEvent(
                        BookingFeatureApi.CartCancellationInfo.OutputEvent.OpenCancellationServiceInfo(
                            needRequest = true,
                            additionalText = null,
                            item = service
                        )
                    )
                )
            }

            is CartCancellationInfoExternalMsg.Close -> {
                state to setOf(
                    CartCancellationInfoEffect.SendOutputEvent(
                        BookingFeatureApi.CartCancellationInfo.OutputEvent.Close
                    )
                )
            }
        }
    }
