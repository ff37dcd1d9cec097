package com.solvatec.feature.home

import androidx.compose.runtime.Composable

/**
 * Публичный контракт фичи Home.
 */
interface HomeFeatureApi {
    /**
     * Tabs of the bar. Badges are a set of pairs, so one tab can appear with several different
     * counts.
     */
    enum class Tab { MAIN, EXPENSE, TRIPS, CART, PROFILE }

    /**
     * Рендерит UI Home в теме Solvatec.
     */
    @Composable
    fun Render(
        selected: Tab,
        badges: Set<Pair<Tab, Int>>,
        isBarVisible: Boolean,
        expenseReportsVisible: Boolean,
        onClick: (Tab) -> Unit,
        content: @Composable () -> Unit
    )
}
