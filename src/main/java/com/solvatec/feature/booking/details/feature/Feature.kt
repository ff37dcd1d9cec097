/*
 * Builds the store parameters for the booking details screen: it produces the starting state and
 * the first effects, then routes every message to an updater. A new state starts with both the
 * cart and the details operations marked as preparing, while a state passed in is reused as it is.
 * The effect handler passed in is the only one registered, so it runs every start effect,
 * including the item details fetch.
 */
package com.solvatec.feature.booking.details.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.feature.booking.BookingFeatureApi

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A null isDemoMode becomes false. Every start issues the same six effects, even when an existing
 * state is reused. External and internal messages go to separate updaters, and any other message
 * type throws an IllegalStateException through error().
 */
internal fun bookingDetailsFeatureParams(
    effectHandler: EffectHandler<BookingDetailsEffect, BookingDetailsInternalMsg>,
    cartId: Long,
    itemId: Long,
    isReadOnly: Boolean,
    isDemoMode: Boolean?,
    source: BookingFeatureApi.Source,
    travelPolicyErrors: Map<String, String>?,
): StoreParams<BookingDetailsState, BookingDetailsMsg, BookingDetailsEffect> =
    StoreParams(
        start = { state ->
            (state ?: BookingDetailsState(
                cartOperation = Operation.preparing(),
                detailsOperation = Operation.preparing(),
                itemId = itemId,
                cartId = cartId,
                isReadOnly = isReadOnly,
                isDemoMode = isDemoMode == true,
                travelPolicyErrors = travelPolicyErrors,
                source = source,
            )) to setOfNotNull(
                BookingDetailsEffect.ObserveInputEvent,
                BookingDetailsEffect.ObserveCart,
                BookingDetailsEffect.StartBookingDeadlineTimer,
                BookingDetailsEffect.ObserveFeatureFlags,
                BookingDetailsEffect.ObserveAccountHeaders,
                BookingDetailsEffect.FetchItemDetails(cartId, itemId),
            )
        },
        update = { msg, state ->
            when (msg) {
                is BookingDetailsExternalMsg -> externalUpdater(msg, state)
                is BookingDetailsInternalMsg -> internalUpdater(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
