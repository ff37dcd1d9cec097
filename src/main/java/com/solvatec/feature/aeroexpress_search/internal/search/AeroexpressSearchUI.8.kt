package com.solvatec.feature.aeroexpress_search.internal.search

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
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState

// Bottom sheet content of the search screen: the list of routes with a cancel action.
@Suppress("MagicNumber")
@Composable
fun RouteContent(
    viewState: SearchViewState,
    onSelectRoute: (String) -> Unit,
    onBottomSheetVisible: (Boolean) -> Unit
) {
    Box(Modifier.fillMaxSize()) {
        Column {
            // The handle bar is a 24×3 dp Divider. Tapping it hides the sheet, the same as the
            // cancel text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                content = {
                    Divider(
                        modifier = Modifier
                            .size(24.dp, 3.dp)
                            .background(SolvatecTheme.colors.secondary)
                            .clip(SolvatecShapes.small)
                            .clickable { onBottomSheetVisible(false) }
                    )
                }
            )
            // The cancel label is a fixed string aligned to the end of the row. It only hides the
            // sheet and selects nothing.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                content = {
                    Text(
                        text = "Отмена",
                        modifier = Modifier
                            .clickable { onBottomSheetVisible(false) },
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.subTitle1
                    )
                }
            )
            // An empty routeList leaves only the handle and the cancel row in the sheet.
            viewState.routeList.forEach { route ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp)
                        .clickable {
                            // Only the first element's text is reported as the selection. The
                            // sheet is hidden after the callback has received the value.
                            onSelectRoute(route.first.text)
                            onBottomSheetVisible(false)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Text(
                            text = buildAnnotatedString {
                                // The first element is drawn in h4 and the second in h6, so the
                                // first reads as the main label of the row.
                                append(route.first.text)
                            },
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                        Text(
                            text = "  -  ",
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h6
                        )
                        Text(
                            text = buildAnnotatedString {
                                append(route.second.text)
                            },
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h6
                        )
                    }
                )
                // indexOf returns the first equal pair, so with distinct routes only the last row
                // has no divider (three routes give two dividers). If the last route equals an
                // earlier one, it reports the earlier index, and a divider is drawn after the last
                // row too.
                if (viewState.routeList.indexOf(route) < viewState.routeList.lastIndex) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp
                    )
                }
            }
        }
    }
}
