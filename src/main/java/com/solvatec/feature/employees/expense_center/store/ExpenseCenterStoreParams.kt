/*
 * Builds the store setup for the expense center screen. On start it reuses a given state or
 * creates a blank one seeded with the passed selection. It also always asks to observe expense
 * centers. Each message goes to the external or internal update, and any other message type
 * throws.
 */
package com.solvatec.feature.employees.expense_center.store

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun expenseCenterStoreParams(
    effectHandler: EffectHandler<ExpenseCenterEffect, ExpenseCenterInternalMsg>,
    selectedExpenseCenter: ProjectFull?,
): StoreParams<ExpenseCenterState, ExpenseCenterMsg, ExpenseCenterEffect> = StoreParams(
    start = Start { state ->
        val startState = state ?: ExpenseCenterState(
            query = "",
            initialSelectedProjectHashCode = selectedExpenseCenter?.hashCode() ?: 0,
            swipeRefreshing = false,
            accountProjectsOperation = Operation.Preparing,
            allProjects = emptyList(),
            visibleProjects = emptyList(),
            selectedProject = selectedExpenseCenter,
        )
        // The observe effect is emitted even when a restored state is reused, so observation
        // resumes after restore too.
        val startEffects = setOf(
            ExpenseCenterEffect.ObserveExpenseCenters,
        )
        startState to startEffects
    },
    update = Update { msg, state ->
        when (msg) {
            is ExpenseCenterExternalMsg -> expenseCenterExternalUpdate(msg, state)
            is ExpenseCenterInternalMsg -> expenseCenterInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
