/*
 * Declares the trip container's rendering contract: selected tab, tab list, expenses flag, click
 * callback and body content.
 */
package com.solvatec.feature.trip_container

import androidx.compose.runtime.Composable

interface TripContainerFeatureApi {
    @Composable
    fun Render(
        selected: Tab,
        items: List<Tab>,
        showExpenses: Boolean,
        onClick: (Tab) -> Unit,
        content: @Composable () -> Unit,
    )

    enum class Tab { TRIPS, EXPENSES }
}
