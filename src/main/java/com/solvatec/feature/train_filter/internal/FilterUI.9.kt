package com.solvatec.feature.train_filter.internal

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
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.feature.train_filter.R
import com.solvatec.feature.train_filter.internal.feature.FilterViewState

// Sorting section of the filter screen: lists the sort options and marks the selected one.
@Composable
internal fun SortingView(filterState: FilterViewState, onSelectSorting: (Sorting) -> Unit) {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each entry pairs a Sorting value (first) with its label (second). An empty list
            // draws no rows and no dividers.
            filterState.sorting.forEach {
                Row(
                    modifier = Modifier
                        .height(68.dp)
                        .fillMaxWidth()
                        .clickable {
                            // The whole 68.dp row calls the same callback as the toggle, so
                            // tapping the label or the icon gives the same result.
                            onSelectSorting(it.first)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        Text(
                            text = it.second,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h6
                        )
                    }
                    // Filling the rest of the row width with End arrangement pushes the toggle to
                    // the right edge.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // The checked state, icon and tint all follow the same comparison with the
                        // selected sorting. The new checked value is ignored, so tapping the
                        // selected option selects it again rather than clearing it.
                        IconToggleButton(
                            checked = it.first == filterState.selected.sorting,
                            onCheckedChange = { _ ->
                                onSelectSorting(it.first)
                            },
                            Modifier.size(12.dp),
                            content = {
                                Icon(
                                    painter = painterResource(id = if (it.first == filterState.selected.sorting) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                                    contentDescription = null,
                                    tint = if (it.first == filterState.selected.sorting) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                                )
                            }
                        )
                    }
                }

                // Dividers go only between rows, never after the last one, so three options give
                // two dividers.
                if (filterState.sorting.indexOf(it) < filterState.sorting.lastIndex) {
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
