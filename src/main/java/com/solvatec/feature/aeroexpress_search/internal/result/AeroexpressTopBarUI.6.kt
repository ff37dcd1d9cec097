package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.foundation.background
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState

// Draws the route content: a drag handle, the cancel row and the list of routes with dividers.
@Composable
fun RouteContent(
    state: ResultViewState,
    onSelectRoute: (String) -> Unit,
    onBottomSheetVisible: (Boolean) -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // This small bar acts as the sheet's drag handle. Tapping it closes the sheet, the
                // same as "Отмена" below.
                Divider(
                    modifier = Modifier
                        .size(24.dp, 3.dp)
                        .background(SolvatecTheme.colors.secondary)
                        .clip(solvatecShapes.small)
                        .clickable {
                            onBottomSheetVisible(false)
                        })
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    modifier = Modifier.clickable {
                        onBottomSheetVisible(false)
                    },
                    text = "Отмена",
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.subTitle1
                )
            }
            // Each pair is one tappable row, drawn as "first  -  second", with the first part in
            // the larger h5 style.
            state.routeList.forEach {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp)
                        .clickable {
                            routeContentItemClick(onSelectRoute = onSelectRoute, it, onBottomSheetVisible = onBottomSheetVisible)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = buildAnnotatedString {
                            // Only the plain text of the pair's first item is appended, so any
                            // span styling it carries is not shown.
                            append(it.first.text)
                        },
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h5
                    )
                    Text(
                        text = "  -  ",
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h6
                    )
                    Text(
                        text = buildAnnotatedString {
                            append(it.second.text)
                        },
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h6
                    )
                }
                // A divider goes only between rows, never after the last one. An empty list draws
                // no rows and no dividers.
                if (state.routeList.indexOf(it) < state.routeList.lastIndex) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .height(1.dp),
                        thickness = 1.dp,
                        color = SolvatecTheme.colors.stroke
                    )
                }
            }
        }
    }
}

/**
 * Called when a route row is tapped. It reports the chosen route as a single string, then hides
 * the sheet.
 */
private fun routeContentItemClick(
    onSelectRoute: (String) -> Unit,
    it: Pair<AnnotatedString, AnnotatedString>,
onBottomSheetVisible: (Boolean) -> Unit
) {
    // The selection key uses a single-spaced " - " separator, unlike the wider "  -  " shown in
    // the row. For example, a pair ("A", "B") is passed on as "A - B".
    onSelectRoute(it.first.text + " - " + it.second.text)
    // Runs after the route is reported, so every selection also closes the sheet.
    onBottomSheetVisible(false)
}
