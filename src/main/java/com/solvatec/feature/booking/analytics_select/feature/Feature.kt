/*
 * Sets up the store for the analytics selection screen. It supplies the starting state, the
 * external and internal updaters, and the single effect handler that was passed in.
 */
package com.solvatec.feature.booking.analytics_select.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.success

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

@Suppress("FunctionNaming")
internal fun analyticSelectFeatureParams(
    place: SettingPlace,
    analytic: AnalyticsItem,
    currentValue: AnalyticsValueItem?,
    effectHandler: EffectHandler<AnalyticSelectEffect, AnalyticsSelectInternalMsg>,
) = StoreParams<AnalyticSelectState, AnalyticSelectMsg, AnalyticSelectEffect>(
    start = Start { state ->
        (state ?: AnalyticSelectState(
            place = place,
            analytic = analytic,
            initialValue = currentValue?.id,
            selectedValue = currentValue?.id,
            fetchOperation = Operation.success(Unit),
        )) to setOf()
    },

    update = Update(
        externalUpdate = externalUpdater,
        internalUpdate = internalUpdater,
    ),

    effectHandlers = setOf(effectHandler),
)
