/*
 * Two tab bars that follow a pager. Each one takes its selected index from PagerState.currentPage.
 * Tapping a tab launches a coroutine that animates the pager to that tab's page, so the pager
 * alone decides which tab is selected. SolvatecTabs is a scrollable row of uppercase text labels
 * with a thin underline, positioned by the private tabIndicatorOffset modifier. SolvatecTabsFilled
 * splits the width among caller-supplied composables and marks the selected one with a rounded
 * fill instead of an indicator.
 */
package com.solvatec.core.design_system.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.calendarNumber
import com.solvatec.core.design_system.common.text
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun SolvatecTabs(
    modifier: Modifier = Modifier,
    items: List<String>,
    pagerState: PagerState,
    style: TextStyle = SolvatecTheme.typography.calendarNumber,
    contentColor: Color = Color.Transparent,
    backgroundColor: Color = Color.Transparent,
    edgePadding: Dp = 0.dp,
    divider: @Composable () -> Unit = {},
    indicatorWidth: Dp = 20.dp,
    indicatorColor: Color = SolvatecTheme.colors.accent,
    selectedContentColor: Color = SolvatecTheme.colors.text.primary,
    unselectedContentColor: Color = SolvatecTheme.colors.text.secondary,
) {
    // This scope belongs to the composition, so tab clicks can start pager scrolls outside
    // composition, and those scrolls are cancelled if the tabs leave composition.
    val coroutineScope = rememberCoroutineScope()

    // The indicator reads tabPositions[pagerState.currentPage], so currentPage must be a valid
    // index into items.
    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        edgePadding = edgePadding,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage], indicatorWidth),
                height = 1.dp,
                color = indicatorColor
            )
        },
        divider = divider
    ) {
        // Each item's index is used as its page number, so the order of items must match the
        // pager's page order.
        items.forEachIndexed { index, title ->
            val selected = pagerState.currentPage == index
            // The remember keys keep the same click lambda across recompositions and rebuild it
            // only when the scope, the pager state or the index changes.
            Tab(
                selected = selected,
                onClick = remember(coroutineScope, pagerState, index) {
                    {
                        // animateScrollToPage is a suspend function, so it runs in a launched
                        // coroutine. As the pager moves, currentPage changes and recomposes the
                        // selection and the indicator.
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(index)
                        }
                    }
                },
                text = {
                    Text(
                        text = title.uppercase(),
                        style = style,
                        textAlign = TextAlign.Start
                     )
                },
                selectedContentColor = selectedContentColor,
                unselectedContentColor = unselectedContentColor
            )
        }
    }
}

/**
 * Places a fixed-width indicator rather than one that spans the whole tab. With a tab whose left
 * edge is 120dp and tabWidth of 20dp, the indicator covers 140dp to 160dp.
 */
private fun Modifier.tabIndicatorOffset(
    currentTabPosition: TabPosition,
    tabWidth: Dp
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    }
) {
    // animateDpAsState eases toward a new target over 250ms whenever the target changes. The width
    // only animates if the caller passes a different tabWidth.
    val indicatorWidth by animateDpAsState(
        tabWidth,
        animationSpec = tween(durationMillis = 250)
    )
    // The constant 20dp shift applies whatever tabWidth is given.
    val indicatorOffset by animateDpAsState(
        currentTabPosition.left + 20.dp,
        animationSpec = tween(durationMillis = 250)
    )
    // fillMaxWidth followed by wrapContentSize(BottomStart) pins the indicator to the row's
    // bottom-left corner, so the x offset is measured from the row's start.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(indicatorWidth)

}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun SolvatecTabsFilled(
    modifier: Modifier = Modifier,
    items: List<@Composable () -> Unit>,
    pagerState: PagerState,
    backgroundColor: Color = SolvatecTheme.colors.background.secondary,
    selectedBackgroundColor: Color = SolvatecTheme.colors.background.primary,
    divider: @Composable () -> Unit = {},
    selectedContentColor: Color = SolvatecTheme.colors.text.primary,
    unselectedContentColor: Color = SolvatecTheme.colors.text.secondary,
) {
    val coroutineScope = rememberCoroutineScope()

    // The Box draws the 6dp-rounded container. The TabRow inside it is padded by 4dp, so the
    // selected tab's 4dp-rounded fill sits inset from the container's edge.
    Box(
        modifier = modifier
            .background(
                backgroundColor,
                RoundedCornerShape(6.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // TabRow gives every tab an equal share of the width. Its colours are transparent and its
        // indicator is empty, so the container background and the per-tab fills are the only
        // visual cue.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.padding(4.dp),
            backgroundColor = Color.Transparent,
            contentColor = Color.Transparent,
            indicator = {},
            divider = divider,
        ) {
            items.forEachIndexed { index, item ->
                val selected = pagerState.currentPage == index
                val tabModifier = if (selected) {
                    Modifier.background(
                        selectedBackgroundColor,
                        RoundedCornerShape(4.dp)
                    )
                } else {
                    // Unselected tabs are painted in the container colour, so only the selected
                    // tab stands out.
                    Modifier.background(backgroundColor)
                }

                Tab(
                    selected = selected,
                    onClick = remember(coroutineScope, pagerState, index) {
                        {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                        }
                    },
                    modifier = tabModifier,
                    text = item,
                    selectedContentColor = selectedContentColor,
                    unselectedContentColor = unselectedContentColor
                )
            }
        }
    }
}
