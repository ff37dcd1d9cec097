/*
 * Draws the map's top-end actions: a filter chip with an optional count badge overlaid on it, then
 * a separate close chip. Both whether the filter chip responds to taps and its background colour
 * follow state.isFilterAvailable, so an unavailable filter looks muted and ignores taps. The close
 * chip takes taps whatever the state, and both chips pass taps straight to their callbacks.
 */
package com.solvatec.feature.hotel.result.map.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.hotel.result.map.store.MapResultByRegionViewState

import stg.design.components.R
import stg.design.components.components.badges.SolvatecBadges
import stg.design.components.components.chips.SolvatecChips
import stg.design.theme.DesignSystemTheme

@Composable
internal fun MapFilterActions(
    state: MapResultByRegionViewState,
    onCloseClick: () -> Unit,
    onFilterClick: () -> Unit,
) {
    // TopEnd alignment puts the badge over the filter chip's top-end corner.
    Box(contentAlignment = Alignment.TopEnd) {
        SolvatecChips.Primary(
            image = painterResource(R.drawable.filter),
            modifier = Modifier
                .padding(top = 2.dp, end = 4.dp, bottom = 2.dp)
                .clickable(
                    enabled = state.isFilterAvailable,
                    onClick = onFilterClick
                ),
            background = if (state.isFilterAvailable) {
                DesignSystemTheme.colors.surface.black
            } else {
                DesignSystemTheme.colors.surface.medium
            },
            iconTint = DesignSystemTheme.colors.surface.white
        )
        // No badge is drawn when filterCount is null, but a count of zero still shows one.
        state.filterCount?.let { count ->
            SolvatecBadges.Badge(count)
        }
    }

    // This chip sits outside the Box, so where it lands depends on the caller's layout scope.
    SolvatecChips.Primary(
        image = painterResource(R.drawable.close),
        modifier = Modifier.clickable { onCloseClick.invoke() },
        background = DesignSystemTheme.colors.surface.black,
        iconTint = DesignSystemTheme.colors.surface.white
    )
}
