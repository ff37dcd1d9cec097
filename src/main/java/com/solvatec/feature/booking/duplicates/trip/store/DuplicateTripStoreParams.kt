/*
 * Runs a store that never changes its state: each message from the screen only produces effects.
 * The start block builds the state from the trip conflicts and optional cart id and emits no
 * effects. The update function turns each message into effects. The effect handler then either
 * passes an output event to the caller's callback or logs an analytics event.
 */
package com.solvatec.feature.booking.duplicates.trip.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.booking.duplicates.trip.DuplicatesAnalyticEvents
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Each branch returns the state unchanged, so only the effect set differs per message; analytics
 * is added only when a cart id exists.
 */
internal val duplicateTripUpdate = Update<DuplicateTripState, DuplicateTripMsg, DuplicateTripEffect> { msg, state ->
    when (msg) {
        DuplicateTripMsg.Back -> {
            state to setOf(DuplicateTripEffect.SendOutputEvent(DuplicateTripOutputEvent.Back))
        }
        DuplicateTripMsg.BackToOrder -> {
            // setOfNotNull drops the analytics effect when cartId is null, leaving just the output
            // event.
            state to setOfNotNull(
                DuplicateTripEffect.SendOutputEvent(DuplicateTripOutputEvent.BackToOrder),
                state.cartId?.let { cartId -> DuplicateTripEffect.SendAnalytics(DuplicatesAnalyticEvents.ReturnedPressed(cartId)) },
            )
        }
        // Opening emits no output event, and with a null cartId it emits nothing at all.
        DuplicateTripMsg.Opened -> {
            state.cartId
                ?.let { state to setOf(DuplicateTripEffect.SendAnalytics(DuplicatesAnalyticEvents.Opened(it))) }
                ?: (state to emptySet())
        }
        DuplicateTripMsg.Pay -> {
            state to setOfNotNull(
                DuplicateTripEffect.SendOutputEvent(DuplicateTripOutputEvent.Pay),
                state.cartId?.let { cartId -> DuplicateTripEffect.SendAnalytics(DuplicatesAnalyticEvents.PayPressed(cartId)) },
            )
        }
    }
}

internal fun duplicateTripStoreParams(
    tripConflicts: BookingStore.CheckBeforePayingFailure.TripConflicts,
    cartId: Long?,
    effectHandler: EffectHandler<DuplicateTripEffect, DuplicateTripMsg>,
) = StoreParams(
    start = Start<DuplicateTripState, DuplicateTripEffect> {
        DuplicateTripState(
            tripConflicts = tripConflicts,
            cartId = cartId,
        ) to emptySet()
    },
    update = duplicateTripUpdate,
    effectHandlers = setOf(effectHandler)
)

/**
 * Has no messages to send back, so the dispatch parameter is ignored.
 */
internal fun duplicateTripEffectHandler(
    output: (DuplicateTripOutputEvent) -> Unit,
    analyticsService: AnalyticsService,
) = EffectHandler<DuplicateTripEffect, DuplicateTripMsg> { effect, _ ->
    when (effect) {
        is DuplicateTripEffect.SendOutputEvent -> output(effect.event)
        is DuplicateTripEffect.SendAnalytics -> analyticsService.log(effect.event)
    }
}
