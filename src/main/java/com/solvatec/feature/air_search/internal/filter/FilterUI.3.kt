package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState

// Travel policy section of the filter: each policy is a clickable row with a
// toggle marking the selected one, separated by dividers.
@Composable
fun TravelPolicyView(
    filterState: FilterViewState,
    onSelectTravelPolicyType: (String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(R.string.air_travel_policy),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h3
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Each entry pairs a display label (first) with the value that is compared to the
        // selection and passed to the callback (second).
        for (item in filterState.travelPolicy) {

            Row(
                modifier = Modifier
                    .height(64.dp)
                    .padding(horizontal = 0.dp, vertical = 2.dp)
                    .clickable { onSelectTravelPolicyType(item.second) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        item.first,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h6,
                    )
                }
                // fillMaxWidth with End arrangement pushes the toggle to the right edge of the
                // row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both the toggle and the row click send the same id. The new checked value is
                    // ignored, so tapping the selected entry sends its id again rather than
                    // clearing it.
                    IconToggleButton(
                        checked = item.second == filterState.selected.travelPolicy,
                        onCheckedChange = {
                            onSelectTravelPolicyType(item.second)
                        },
                        modifier = Modifier.size(12.dp)
                    ) {
                        // The drawable and tint use the same selection check as checked above.
                        // Keep all three in step.
                        Icon(
                            painter = painterResource(id = if (item.second == filterState.selected.travelPolicy) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                            contentDescription = null,
                            tint = if (item.second == filterState.selected.travelPolicy) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                        )
                    }
                }
            }
            // Draws a divider between rows but not after the last one. indexOf returns the first
            // matching position, so this depends on the travelPolicy entries being distinct.
            if (filterState.travelPolicy.indexOf(item) < filterState.travelPolicy.lastIndex) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    thickness = 1.dp,
                    color = SolvatecTheme.colors.stroke
                )
            }
        }
    }
}
