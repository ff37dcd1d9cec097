/*
 * Renders one input row per analytic of a loaded trip, stacked 16dp apart, and tapping a row or
 * its trailing arrow passes that analytic's id to onOpenAnalytics. Rows are never edited in place,
 * and both tap paths do nothing when the trip content is read only.
 */
package com.solvatec.feature.trips.trip_detail.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.theme.DesignSystemTheme

internal class TripDetailAnalyticsContent(
    private val loaded: TripDetailViewState.Loaded,
    private val onOpenAnalytics: (analyticId: Long) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            loaded.content.analytics.forEach { analytic ->
                val value = analytic.value ?: ""
                val placeholder = stringResource(R.string.sw_trips_analytic_placeholder)
                val label = analytic.name
                // Read-only content turns off the row click; the trailing icon checks the same
                // flag itself when tapped.
                val isEnabled = !loaded.content.isReadOnly

                // Both click lambdas are remembered and keyed on the callback and the analytic, so
                // each row keeps the same handlers across recompositions until those inputs
                // change.
                SolvatecInputs.Input(
                    Modifier.clickable(
                        enabled = isEnabled,
                        onClick = remember(onOpenAnalytics, analytic) {
                            {
                                onOpenAnalytics(analytic.id)
                            }
                        },
                    ),
                    value,
                    true,
                    // The field is not edited in place; changes go through the analytics screen.
                    remember<(String) -> Unit> { {} },
                    placeholder,
                    isReadOnly = loaded.content.isReadOnly,
                    trailingIcon = painterResource(id = stg.design.components.R.drawable.right),
                    onEndIconClick = remember(loaded, onOpenAnalytics, analytic) {
                        {
                            // The flag is read when the icon is tapped, so loaded is a key of this
                            // remember: without it, a kept lambda could act on an old read-only
                            // flag.
                            if (!loaded.content.isReadOnly) {
                                onOpenAnalytics(analytic.id)
                            }
                        }
                    },
                    label = label,
                )
            }
        }
    }
}
