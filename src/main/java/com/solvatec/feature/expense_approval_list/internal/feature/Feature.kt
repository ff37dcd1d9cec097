package com.solvatec.feature.expense_approval_list.internal.feature

import com.solvatec.core.presentation.Operation

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A restored state keeps its reports but resets operation to Preparing and clears the refresh
 * status, since no effect would complete a restored refresh. Both start effects run together, so
 * input events may arrive before the first fetch completes.
 */
internal fun expenseReportFeatureParams(
    effectHandler: EffectHandler<Effect, InternalMsg>,
): StoreParams<State, Msg, Effect> = StoreParams(
    start = Start { state ->
        (state?.copy(reportOperation = Operation.Preparing, refreshOperation = null)
            ?: State(emptyList(), Operation.Preparing, null)) to setOf(
            Effect.ObserveInputEvents,
            Effect.FetchReports,
        )
    },
    update = Update(externalUpdater, internalUpdater),
    effectHandlers = setOf(effectHandler),
)
