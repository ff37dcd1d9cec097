/*
 * Builds the store setup for order statuses. start seeds a state and asks for two observation
 * effects, update sends each message by its sealed family to externalUpdater or internalUpdater,
 * and the one given handler runs the effects and answers with InternalMsg.
 */
package com.solvatec.feature.booking.orderstatuses.feature

import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun orderStatusesStoreParams(
    effectHandler: EffectHandler<OrderStatusesEffect, InternalMsg>
): StoreParams<OrderStatusesState, OrderStatusesMsg, OrderStatusesEffect> {
    return StoreParams(
        start = { state ->
            (state ?: OrderStatusesState(
                operation = Operation.Preparing,
                orders = emptyList(),
                bookingInfoBanner = null
            )) to setOf(
                OrderStatusesEffect.ObserveInputEvent,
                OrderStatusesEffect.ObserveBookingInfo
            )
        },
        update = { msg, state ->
            when (msg) {
                is ExternalMsg -> externalUpdater(msg, state)
                is InternalMsg -> internalUpdater(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler)
    )
}
