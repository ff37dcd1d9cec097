/*
 * Lays out a screen as an optional row of tabs above a content area that takes the rest of the
 * height. The caller passes the selected tab, the tab list, whether the row shows, a click
 * callback and the content slot. The composable keeps no state of its own, so the highlighted tab
 * moves only when the caller passes a new selected value after onClick. Tab titles come from a
 * string resource for each tab, with the first character titlecased.
 */
package com.solvatec.feature.trip_container.internal.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.trip_container.R
import com.solvatec.feature.trip_container.TripContainerFeatureApi

import java.util.Locale

@Composable
fun Ui(
    selected: TripContainerFeatureApi.Tab,
    items: List<TripContainerFeatureApi.Tab>,
    shouldShowTabRow: Boolean,
    onClick: (TripContainerFeatureApi.Tab) -> Unit,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The lambda parameter shadows the outer flag, so the branch reads the animated target
        // state while the row animates in or out.
        AnimatedContent(targetState = shouldShowTabRow) { shouldShowTabRow ->
            if (shouldShowTabRow) {
                ScrollableTabRow(
                    selectedTabIndex = items.indexOf(selected),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    backgroundColor = Color.Transparent,
                    contentColor = Color.Transparent,
                    divider = { },
                    edgePadding = 0.dp
                ) {
                    items.forEach { tab ->
                        val activeColor = SolvatecTheme.colors.text.primary
                        val inactiveColor = SolvatecTheme.colors.text.secondary

                        Tab(
                            selected = selected == tab,
                            modifier = Modifier,
                            selectedContentColor = activeColor,
                            unselectedContentColor = inactiveColor,
                            onClick = { onClick(tab) },
                            text = {
                                val title = stringResource(tab.convertToStringResId())
                                Text(
                                    text = title.replaceFirstChar {
                                        // Titlecases only the first character with the default
                                        // locale, so "trips" becomes "Trips" and an empty title
                                        // stays empty.
                                        it.titlecase(Locale.getDefault())
                                    },
                                    style = SolvatecTheme.typography.h2
                                )
                            }
                        )
                    }
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

private fun TripContainerFeatureApi.Tab.convertToStringResId(): Int {
    // The when has no else branch, so a new Tab value fails compilation until it gets a string
    // here.
    return when (this) {
        TripContainerFeatureApi.Tab.TRIPS -> R.string.trip_container_trips
        TripContainerFeatureApi.Tab.EXPENSES -> R.string.trip_container_expense
    }
}
