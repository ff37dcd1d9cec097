/*
 * Holds one stored composable lambda that draws Main with fixed sample Content state and no-op
 * callbacks, so the same lambda instance is reused.
 */
package com.solvatec.feature.trips.analytic.select.analytic.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectViewState
import stg.presentation.business.Checkable

internal object `ComposableSingletons$AnalyticSelectUiKt` {
    /**
     * The sample has one checked item with id 0, all five boolean flags true, and callbacks that
     * ignore their arguments.
     */
    @ExperimentalMaterial3Api
    internal val `lambda-1`: @Composable() () -> Unit =
            { Main(AnalyticSelectViewState.Content("", "Аналитика", listOf(Checkable.Checked(AnalyticSelectViewState.Content.AnalyticsValueItem(0L, "Первая"))), true, true, true, true, true), {}, {}, {}, { it: Long -> }, {}) { it: String -> } }
}
