package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest.Hotel
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState.Section
import stg.design.components.components.selection.SolvatecSelection
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.Checkable.Status.NotSelected
import stg.presentation.business.Checkable.Status.Selected
import stg.presentation.business.DisplayElement
import stg.presentation.business.isChecked

// Accommodation type section: a titled list of checkable hotel types with their counts.
@Composable
private fun Type(
    list: List<DisplayElement<Checkable<Section>, Hotel.Type>>,
    change: (Hotel.Type) -> Unit,
) {
    // Rows sit 4dp apart, and the heading sits 16dp above them.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(id = R.string.sw_hotel_filter_by_region_accommodation_type),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.subtitleL,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Destructuring takes the Checkable section as value and the Hotel.Type as key.
            // remember keeps one click lambda per row across recompositions and rebuilds it only
            // when change or key changes.
            list.forEach { (value, key) ->
                val clicked = remember(change, key) {
                    { change(key) }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = clicked),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // onCheckedChange is null so the checkbox takes no clicks of its own; the
                    // Row's clickable handles the whole row, count included. The tick follows only
                    // value.isChecked, so it changes only after change(key) updates the list
                    // upstream.
                    SolvatecSelection.Checkbox(
                        text = value.value.title,
                        isChecked = value.isChecked,
                        onCheckedChange = null,
                        modifier = Modifier.weight(1f),
                    )
                    // The count string is shown as given. Because the checkbox has weight(1f), the
                    // count is measured first at its own width, and a long title gets the narrower
                    // space instead.
                    Text(
                        text = value.value.count,
                        color = DesignSystemTheme.colors.text.lowContrast,
                        style = DesignSystemTheme.typography.bodyM,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                }
            }
        }
    }
}

@Preview
@Composable
private fun TypePreview() {
    SolvatecTheme {
        // Every row shares the same Section and differs only by key, and only the first row is
        // Selected.
        Type(
            list = listOf(
                DisplayElement(
                    value = Checkable(
                        value = Section("Hotel", "2325"),
                        status = Selected,
                    ),
                    key = Hotel.Type.Hotel,
                ),
                DisplayElement(
                    value = Checkable(
                        value = Section("Hotel", "2325"),
                        status = NotSelected,
                    ),
                    key = Hotel.Type.Apartments,
                ),
                DisplayElement(
                    value = Checkable(
                        value = Section("Hotel", "2325"),
                        status = NotSelected,
                    ),
                    key = Hotel.Type.Hostels,
                ),
                DisplayElement(
                    value = Checkable(
                        value = Section("Hotel", "2325"),
                        status = NotSelected,
                    ),
                    key = Hotel.Type.VacationHomes,
                ),
            ),
            change = {},
        )
    }
}
