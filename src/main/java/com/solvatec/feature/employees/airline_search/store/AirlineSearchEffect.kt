/*
 * Runs the airline search store's side effects. SendOutputEvent passes its event straight to the
 * output callback. ObserveEnums collects account enums from the enums store and feeds each airline
 * list back to the store as an internal message.
 */
package com.solvatec.feature.employees.airline_search.store

import io.github.quarito.keemun.core.EffectHandler
import today.solvatec.core.entity_store.stores.AccountEnumsStore

internal sealed class AirlineSearchEffect {
    data object ObserveEnums : AirlineSearchEffect()
    data class SendOutputEvent(val event: AirlineSearchOutputEvent) : AirlineSearchEffect()
}

internal fun airlineSearchEffectHandler(
    enumsStore: AccountEnumsStore,
    output: (AirlineSearchOutputEvent) -> Unit,
): EffectHandler<AirlineSearchEffect, AirlineSearchInternalMsg> = EffectHandler { _, effect, dispatch ->
    when (effect) {
        is AirlineSearchEffect.SendOutputEvent -> {
            output(effect.event)
        }

        is AirlineSearchEffect.ObserveEnums -> {
            val response = enumsStore.observeSuccessOrDefault()
            // Each emitted value leads to one dispatch, and only its bonus.air list is passed on.
            response.collect { dispatch(AirlineSearchInternalMsg.OnAirlinesUpdated(it.bonus.air)) }
        }
    }
}
