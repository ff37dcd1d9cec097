/*
 * Builds the store parameters for the analytic selection. A start step creates a fresh state or
 * adjusts an existing one, and it always requests ObserveAnalytics. An update step dispatches each
 * message by its external or internal type. The store gets the single effect handler passed in.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.success
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * analytic seeds both the current item and a one-element success list, so there is data before
 * ObserveAnalytics delivers results.
 */
internal fun analyticSelectStoreParams(
    analytic: AnalyticsItem,
    selectedValue: Long?,
    settingAnalyticPlace: SettingAnalyticPlace,
    effectHandler: EffectHandler<AnalyticSelectEffect, AnalyticSelectInternalMsg>,
): StoreParams<AnalyticSelectState, AnalyticSelectMsg, AnalyticSelectEffect> = StoreParams(
    Start { state ->
        val effect: Set<AnalyticSelectEffect> = setOf(AnalyticSelectEffect.ObserveAnalytics)
        // A non-null state keeps its own selectedValue and searchQuery, and its transient fields
        // may be at their defaults. Only initialValue is replaced with the passed selectedValue.
        if (state != null) {
            state.copy(initialValue = selectedValue) to effect
        } else {
            AnalyticSelectState(
                analytic = analytic,
                analytics = Operation.success(listOf(analytic)),
                selectedValue = selectedValue,
                initialValue = selectedValue,
                analyticId = analytic.id,
                searchQuery = "",
                settingAnalyticPlace = settingAnalyticPlace
            ) to effect
        }
    },
    // Routes each message to the external or internal update by its type
    Update { msg: AnalyticSelectMsg, state: AnalyticSelectState ->
        when (msg) {
            is AnalyticSelectExternalMsg -> analyticSelectExternalUpdate.invoke(msg, state)
            is AnalyticSelectInternalMsg -> analyticSelectInternalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    setOf(effectHandler),
)
