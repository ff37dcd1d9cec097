/*
 * Builds the store parameters, taking the start state from saved state or from the given
 * approvers, and routing updates through externalUpdater and effects through the supplied handler.
 */
package com.solvatec.feature.expense_detail_approve.internal.feature

import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.store.StoreParams

internal fun featureParams(
    approvers: ExpenseReportApprovers,
    effectHandler: EffectHandler<Effect, ExternalMsg>
) = StoreParams(
    start = Start { savedState: State? ->
        val state = savedState ?: State(approvers, emptyList(), "")
        // No effects run at start, so nothing is output until a message arrives.
        state to setOf()
    },
    update = externalUpdater,
    effectHandlers = setOf(
        effectHandler
    )
)
