package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.feature.hotel.R
import stg.design.components.components.selection.SolvatecSelection
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.business.isChecked

@Composable
private fun SearchPreview() {
    SolvatecTheme {
        Search(
            itemSearch = "Will be checked",
            onChangeSearchString = {}
        )
    }
}

@Composable
internal fun TravelPolicy(
    items: List<DisplayElement<Checkable<String>, String>>,
    showReset: Boolean,
    onSelected: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.sw_hotel_filter_by_region_travel_policy),
                color = DesignSystemTheme.colors.text.highestContrast,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = DesignSystemTheme.typography.subtitleL
            )
            // The title takes the leftover width and ellipsizes on one line, so the reset link
            // always keeps its full width in the fixed 20dp row.
            if (showReset) {
                Text(
                    modifier = Modifier
                        .padding(bottom = 2.dp)
                        .clickable {
                            // Reset goes through the same callback as a radio selection. The
                            // caller can tell the two apart only by the id it receives.
                            onSelected("")
                        },
                    text = stringResource(R.string.sw_hotel_filter_reset_travel_policy),
                    color = DesignSystemTheme.colors.text.primary,
                    style = DesignSystemTheme.typography.paragraphM
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each element splits into the checkable item and its id. The radio shows the item's
            // value, but the callback reports the id, so labels may repeat without clashing.
            items.forEach { (item, id) ->
                val value = item.value
                val isChecked = item.isChecked
                // Nothing here unchecks the other radios. The checked state comes only from the
                // items passed in.
                SolvatecSelection.Radio(
                    label = value,
                    checked = isChecked,
                    onChecked = {
                        onSelected(id)
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
private fun TravelPolicyPreview() {
    SolvatecTheme {
        // showReset is true so the preview also renders the reset link.
        TravelPolicy(
            items = fakeTravelPolicies,
            showReset = true,
            onSelected = {}
        )
    }
}
