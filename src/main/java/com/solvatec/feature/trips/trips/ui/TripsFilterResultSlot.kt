/*
 * Shows the filter result row above the trip list; its clear action sends ClearFilters to the list
 * feature, which owns the filter state.
 */
package com.solvatec.feature.trips.trips.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.trips.feature.TripsExternalMsg

@Composable
internal fun TripsFilterResultSlot(
    filterResultText: String?,
    feature: TripsFeatureScope.ListFeature,
) {
    // Keyed on the text, so a null target renders nothing and the row animates in and out as
    // filters change.
    AnimatedContent(
        targetState = filterResultText,
    ) { text ->
        if (text != null) {
            FilterResult(
                modifier = Modifier.padding(horizontal = 4.dp),
                text = text,
                onClear = { feature.dispatch(TripsExternalMsg.ClearFilters) },
            )
        }
    }
}
