/*
 * Builds the store configuration: start reuses a given state or creates one from the input cards,
 * update routes external and internal messages to their own reducers, and the one supplied handler
 * runs effects.
 */
package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.EmployeesAnalytics

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun bonusCardStoreParams(
    bonusCards: List<BonusCardModel>,
    detailsType: EmployeesAnalytics.DetailsType,
    effectHandler: EffectHandler<BonusCardEffect, out BonusCardInternalMsg>,
): StoreParams<BonusCardState, BonusCardMsg, BonusCardEffect> = StoreParams(
    start = Start { state ->
        val startState = state ?: BonusCardState(
            detailsType = detailsType,
            initialBonusCardsHashcode = bonusCards.hashCode(),
            bonusCards = bonusCards,
        )
        // ObserveInputEvent is requested on every start, whether the state is fresh or passed in.
        val effects = setOf(BonusCardEffect.ObserveInputEvent)

        // A passed-in state keeps its own initialBonusCardsHashcode instead of hashing the
        // bonusCards argument.
        startState to effects
    },
    update = Update { msg, state ->
        when (msg) {
            is BonusCardExternalMsg -> bonusCardExternalUpdate.invoke(msg, state)
            is BonusCardInternalMsg -> bonusCardInternalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
