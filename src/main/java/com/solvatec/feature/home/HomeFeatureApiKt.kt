@file:JvmName("HomeFeatureApiKt")

package com.solvatec.feature.home

import androidx.compose.runtime.Composable
import com.solvatec.feature.home.internal.ui.Ui
import stg.design.sw.theme.SolvatecTheme

/**
 * Фабрика API для HomeFeature.
 * Возвращает новый экземпляр при каждом вызове.
 */
fun createHomeFeatureApi(): HomeFeatureApi = object : HomeFeatureApi {
    // This object holds no state, so instances from separate factory calls behave the same.
    @Composable
    override fun Render(
        selected: HomeFeatureApi.Tab,
        badges: Set<Pair<HomeFeatureApi.Tab, Int>>,
        isBarVisible: Boolean,
        expenseReportsVisible: Boolean,
        onClick: (HomeFeatureApi.Tab) -> Unit,
        content: @Composable () -> Unit
    ) = SolvatecTheme {
        // Ui runs inside SolvatecTheme, and every argument passes to it unchanged.
        Ui(selected, badges, isBarVisible, expenseReportsVisible, onClick, content)
    }
}
