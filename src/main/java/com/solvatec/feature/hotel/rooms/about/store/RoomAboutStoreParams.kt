/*
 * Wires the room-about store. Start builds or reuses the state, update turns each message into
 * exactly one effect without touching the state, and the effect handler runs those effects against
 * the analytics service or the output callback. The rate passed to the builder only matters when
 * no earlier state is supplied.
 */
package com.solvatec.feature.hotel.rooms.about.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun roomAboutStoreParams(
    rate: HotelRatesResponse.Room,
    effectHandler: EffectHandler<in RoomAboutEffect, out RoomAboutMsg>,
): StoreParams<RoomAboutState, RoomAboutMsg, RoomAboutEffect> = StoreParams(
    start = Start { state ->
        val startState = state ?: lazy {
            RoomAboutState(rate = rate)
        }.value
        startState to emptySet()
    },
    update = roomAboutUpdate,
    effectHandlers = setOf(effectHandler),
)

/**
 * Runs each effect directly and never dispatches a message back; the handler's second argument
 * goes unused.
 */
fun roomAboutEffectHandler(
    analyticsService: AnalyticsService,
    outputEvent: (RoomAboutOutputEvent) -> Unit,
): EffectHandler<RoomAboutEffect, RoomAboutMsg> = EffectHandler { effect, _ ->
    when (effect) {
        is RoomAboutEffect.SendOutputEvent -> outputEvent(effect.event)
        is RoomAboutEffect.SendAnalyticEvent -> analyticsService.log(event = effect.event)
    }
}

/**
 * State is returned unchanged for every message, so this store only translates messages into
 * effects.
 */
private val roomAboutUpdate: Update<RoomAboutState, RoomAboutMsg, RoomAboutEffect> = Update { msg, state ->
    when (msg) {
        RoomAboutMsg.Close -> {
            val effect: Set<RoomAboutEffect> = setOf(
                RoomAboutEffect.SendOutputEvent(RoomAboutOutputEvent.Close),
            )
            state to effect
        }
        is RoomAboutMsg.ProcessAnalyticEvent -> {
            val effect: Set<RoomAboutEffect> = setOf(
                element = RoomAboutEffect.SendAnalyticEvent(event = msg.event),
            )
            state to effect
        }
    }
}
