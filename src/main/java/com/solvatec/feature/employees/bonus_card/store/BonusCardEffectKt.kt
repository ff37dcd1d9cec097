/*
 * Builds the handler that runs BonusCardEffect requests. It maps SaveAirline input events to
 * UpdateCardAirline internal messages, passes output events to the given callback, and logs
 * analytics through AnalyticsService.
 */
@file:JvmName("BonusCardEffectKt")

package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.core.analytics.AnalyticsService
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal fun bonusCardEffectHandler(analyticsService: AnalyticsService, input: Flow<BonusCardInputEvent>, output: (BonusCardOutputEvent) -> Unit): EffectHandler<BonusCardEffect, BonusCardInternalMsg> = object : EffectHandler<BonusCardEffect, BonusCardInternalMsg>{
    override suspend fun invoke(scope: CoroutineScope, effect: BonusCardEffect, dispatch: Dispatch<BonusCardInternalMsg>) {
        // The ObserveInputEvent branch suspends inside collect until the input flow completes, so
        // that invocation keeps running while it observes.
        when (effect){
            is BonusCardEffect.ObserveInputEvent -> input.collect { event ->
                when(event){
                    is BonusCardInputEvent.SaveAirline -> dispatch(BonusCardInternalMsg.UpdateCardAirline(cardIndex = event.cardIndex, airline = event.airline))
                }
            }
            is BonusCardEffect.SendAnalytics -> analyticsService.log(effect.event)
            is BonusCardEffect.SendOutputEvent -> output(effect.event)
        }
    }
}
