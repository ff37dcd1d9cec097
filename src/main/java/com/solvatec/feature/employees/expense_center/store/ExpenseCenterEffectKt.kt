/*
 * Runs each ExpenseCenterEffect against the account projects store or the output callback.
 * Observed results re-enter the store only as OnAccountProjectsFetched messages through dispatch.
 * Output events skip dispatch and go straight to the caller's callback.
 */
@file:JvmName("ExpenseCenterEffectKt")

package com.solvatec.feature.employees.expense_center.store

import io.github.quarito.keemun.core.EffectHandler
import today.solvatec.core.entity_store.stores.AccountProjectsStore

/**
 * ForceUpdateAccountProjects dispatches nothing itself. In this handler, refreshed data comes back
 * to the store only through an ObserveExpenseCenters collection that is running.
 */
internal fun expenseCenterEffectHandler(
    accountProjectsStore: AccountProjectsStore,
    output: (ExpenseCenterOutputEvent) -> Unit,
): EffectHandler<ExpenseCenterEffect, ExpenseCenterInternalMsg> =
    EffectHandler<ExpenseCenterEffect, ExpenseCenterInternalMsg> { effect, dispatch ->
        when(effect) {
            is ExpenseCenterEffect.SendOutputEvent -> output(effect.event)

            // Collects the state flow for as long as the effect runs; it never completes on its own
            is ExpenseCenterEffect.ObserveExpenseCenters -> accountProjectsStore
                .observe()
                .collect { operation ->
                    dispatch(ExpenseCenterInternalMsg.OnAccountProjectsFetched(operation))
                }

            is ExpenseCenterEffect.ForceUpdateAccountProjects -> accountProjectsStore
                .forceUpdate()
        }
    }
