package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState
import stg.design.components.components.selection.SolvatecSelection
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.business.isChecked

// This file shows part of the filter-by-region UI: the star-rating section
// (its heading and the selectable list of stars) and its preview.

@Composable
private fun Stars(
    list: List<DisplayElement<Checkable<FilterByRegionViewState.Section>, SearchByRegionRequest.Hotel.Star>>,
    onClick: (SearchByRegionRequest.Hotel.Star) -> Unit,
) {
    // Heading and list sit 16dp apart, while the rows are spaced 4dp.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.sw_hotel_filter_by_region_stars),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.colors.text.highestContrast,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.subtitleL
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // An empty list still shows the heading, just with no rows below it.
            for ((checkable, type) in list) {
                // Each row reports its star value to onClick and leaves the new checked state to
                // the caller.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onClick(type) },
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox has no change handler of its own, so it only reflects the
                    // checked state; the tap is handled by the clickable row, so tapping the label
                    // or the count toggles the same star.
                    SolvatecSelection.Checkbox(
                        text = checkable.value.title,
                        checked = checkable.isChecked,
                        onCheckedChange = null,
                        modifier = Modifier.weight(1f)
                    )
                    // Count text keeps its natural width at the row's end, because the checkbox's
                    // weight of 1 takes the remaining space.
                    Text(
                        text = checkable.value.count,
                        color = DesignSystemTheme.colors.text.lowContrast,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.bodyM
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun StarsPreview() {
    SolvatecTheme {
        Stars(data.collections.stars, onClick = {})
    }
}
