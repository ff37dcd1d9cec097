package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.Sorting
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState

// Sorting list of the filter screen: one clickable row per sorting option
// with a toggle icon, and a divider between rows.
@Composable
fun SortingView(filterState: FilterViewState, onSelectSorting: (Sorting) -> Unit) {
    Box(modifier = Modifier.fillMaxSize().fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            filterState.sorting.forEach { pair ->
                Row(
                    modifier = Modifier.height(68.dp).fillMaxWidth()
                        .clickable {
                            // pair.first is the Sorting passed back, and pair.second is the label
                            // shown.
                            onSelectSorting(pair.first)
                        },
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row {
                        Text(pair.second, color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h6)
                    }
                    // Filling the remaining width with End arrangement pushes the toggle to the
                    // row's right edge.
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        // The toggle ignores the new checked value and reports the same option as
                        // the row click, so tapping the selected option selects it again rather
                        // than clearing it.
                        IconToggleButton(
                            checked = pair.first == filterState.selected.sorting,
                            onCheckedChange = {
                                onSelectSorting(pair.first)
                            },
                            modifier = Modifier.size(12.dp)
                        ) {
                            // Drawable and tint follow the same comparison with the selected
                            // sorting, so exactly the matching option is drawn as selected.
                            Icon(
                                painter = painterResource(
                                    if (pair.first == filterState.selected.sorting) R.drawable.ellipse_29 else R.drawable.ellipse_30
                                ),
                                contentDescription = null,
                                tint = if (pair.first == filterState.selected.sorting) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                            )
                        }
                    }
                }

                // indexOf returns the first equal pair, so the divider is left out after the last
                // row only while no pair repeats. An empty list draws nothing.
                if (filterState.sorting.indexOf(pair) < filterState.sorting.lastIndex) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp
                    )
                }
            }
        }
    }
}
