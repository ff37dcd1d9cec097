/*
 * Assembles the store parameters. The start step seeds the state with the given items, update
 * routes every external message to externalUpdater, and the single supplied effect handler runs
 * whatever effects the updater returns.
 */
package com.solvatec.feature.booking.cartcancellationinfo.feature

import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun cartCancellationInfoStoreParams(
    items: List<BookingItemPartResponse>,
    effectHandler: EffectHandler<CartCancellationInfoEffect, CartCancellationInfoMsg>,
): StoreParams<CartCancellationInfoState, CartCancellationInfoMsg, CartCancellationInfoEffect> {
    return StoreParams(
        start = Start {
            // The empty effect set means nothing is sent until the first message arrives.
            CartCancellationInfoState(items = items) to emptySet()
        },
        update = Update { msg, state ->
            when (msg) {
                is CartCancellationInfoExternalMsg -> externalUpdater(msg, state)
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}
