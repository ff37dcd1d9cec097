/*
 * Feeds the filter top app bar with the localized title and the badge count and visibility from
 * the view state, and turns the navigation tap into a Cancel message to the feature.
 */
package com.solvatec.feature.trips.filter.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.filter.feature.FilterExternalMsg
import com.solvatec.feature.trips.filter.feature.FilterViewState

internal class FilterTopAppBarContent(
    private val feature: TripsFeatureScope.FilterFeature,
    private val state: State<FilterViewState>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val title = stringResource(R.string.sw_trips_filter_title)
        val badgeText = state.value.badge.text
        val badgeIsVisible = state.value.badge.isVisible
        // Keyed on feature, so every recomposition passes the same lambda instance until the
        // feature object changes.
        val handleCancel = remember(feature) { {
            feature.dispatch(FilterExternalMsg.Cancel)
        } }

        TopAppBarUi(
            title = title,
            badgeText = badgeText,
            isBadgeVisible = badgeIsVisible,
            onNavigationClick = handleCancel,
        )
    }
}
