package stg.design.components.components.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

public object SolvatecTabs {

    /**
     * The width list is remembered keyed on the tab count, so its size follows the tabItems passed
     * in.
     */
    @Composable
    public fun  Primary(
        modifier: Modifier = Modifier,
        tabItems: List<String>,
        selectedTabIndex: Int,
        onTabClick: (index: Int) -> Unit,
    ) {
        // Measured width of each tab, used to size the selection indicator
        val tabWidths = remember(tabItems.size) { List(tabItems.size) { 0.dp }.toMutableStateList() }

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // selectedTabIndex must be a valid index into tabItems, because the indicator reads
            // tabWidths at that position. The empty divider leaves the indicator as the only line
            // under the tabs.
            ScrollableTabRow(
                modifier = Modifier.padding(start = 4.dp, top = 4.dp, end = 4.dp),
                selectedTabIndex = selectedTabIndex,
                backgroundColor = Color.Transparent,
                edgePadding = 0.dp,
                indicator = { tabPositions ->
                    SolvatecTabItemIndicator(
                        tabPositions, tabWidths[selectedTabIndex], selectedTabIndex, DesignSystemTheme.colors.surface.primary,
                    )
                },
                divider = {},
            ) {
                // Each tab reports its measured (index, width) pair. Writing it into the state
                // list recomposes the indicator, which uses 0.dp for a tab until that tab reports.
                SolvatecTabs(
                    tabs = tabItems,
                    selectedTabIndex = selectedTabIndex,
                    selectedTabColor = DesignSystemTheme.colors.text.highestContrast,
                    nonSelectedTabColor = DesignSystemTheme.colors.text.lowestContrast,
                    textStyle = DesignSystemTheme.typography.paragraphL,
                    textOverflow = TextOverflow.Ellipsis,
                    onTabSelected = onTabClick,
                    onTabWidth = { tabWidths[it.first] = it.second },
                )
            }
        }
    }

}
