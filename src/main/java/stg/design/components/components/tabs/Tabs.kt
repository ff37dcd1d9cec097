/*
 * Draws a row of text tabs whose selection underline matches the width of the selected tab's
 * label, not the whole tab cell. SolvatecTabs renders each tab and reports each label's measured
 * width through onTabWidth. The caller keeps the width for the selected index and passes it to
 * SolvatecTabItemIndicator, which positions a 2.dp bar through tabIndicatorOffset. The preview
 * shows the expected wiring inside a ScrollableTabRow, with selection and width state held by the
 * caller.
 */
package stg.design.components.components.tabs

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme

/**
 * Draws the underline for the selected tab. selectedTabIndex must be a valid index into
 * tabPositions, because the position is looked up directly by index.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
internal fun SolvatecTabItemIndicator(
    tabPositions: List<TabPosition>,
    tabWidth: Dp,
    selectedTabIndex: Int,
    indicatorColor: Color,
) {
    TabRowDefaults.Indicator(
        modifier = Modifier.tabIndicatorOffset(
            currentTabPosition = tabPositions[selectedTabIndex],
            tabWidth = tabWidth
        ),
        height = 2.dp,
        color = indicatorColor
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun SolvatecTabs(
    tabs: List<String>,
    selectedTabIndex: Int,
    selectedTabColor: Color,
    nonSelectedTabColor: Color,
    textStyle: TextStyle,
    textOverflow: TextOverflow,
    onTabSelected: (Int) -> Unit,
    onTabWidth: (Pair<Int, Dp>) -> Unit,
) {
    // The density is captured once here so that the pixel width from each text layout can be
    // converted to Dp for onTabWidth.
    val density = LocalDensity.current
    
    // Each tab's lambdas capture that tab's own index, so clicks and width reports identify the
    // tab by position in the list.
    tabs.forEachIndexed { index, tabItem ->
        val color = if (selectedTabIndex == index) selectedTabColor else nonSelectedTabColor
        // The colour chosen above is also passed straight to Text, so the label colour comes from
        // that choice rather than only from the Tab's content colour.
        Tab(
            selected = selectedTabIndex == index,
            onClick = { onTabSelected(index) },
            modifier = Modifier,
            enabled = true,
            selectedContentColor = selectedTabColor,
            unselectedContentColor = nonSelectedTabColor,
            interactionSource = remember { MutableInteractionSource() }
        ) {
            // Wraps the label in a layout that adds 6.dp of horizontal padding and an 8.dp gap
            // below it. The width reported by onTextLayout covers only the text, so the underline
            // lines up with the label and not with the padding.
            SolvatecTabLayout {
                Text(
                    text = tabItem,
                    color = color,
                    maxLines = 1,
                    overflow = textOverflow,
                    onTextLayout = { textLayoutResult ->
                        // Reports the measured text width of this tab together with its index
                        onTabWidth(index to density.run { textLayoutResult.size.width.toDp() })
                    },
                    style = textStyle
                )
            }
        }
    }
}

@Composable
private fun SolvatecTabLayout(
    text: @Composable () -> Unit,
) {
    // Measures the text column with minHeight cleared, so the Tab's minimum height does not
    // stretch the column. The layout then takes exactly the column's size.
    Layout(
        {
            // The "text" layoutId is how the measure block finds this child among the measurables.
            Column(Modifier.layoutId("text")) {
                text()
                Spacer(8.dp)
            }
        },
        Modifier.padding(horizontal = 6.dp)
    ) { measurables, constraints ->
        val textPlaceable = measurables.first { it.layoutId == "text" }
            .measure(constraints.copy(minHeight = 0))
        layout(textPlaceable.width, textPlaceable.height) {
            textPlaceable.placeRelative(0, 0)
        }
    }
}

/**
 * Animates both the bar's width and its left edge toward their targets over 250 ms, so changing
 * tabs slides and resizes the bar. The offset centres the bar in the tab: for a tab from 100.dp to
 * 180.dp with a tabWidth of 50.dp, the offset is (100+180-50)/2 = 115.dp. The bar then spans 115
 * to 165, centred on 140.
 */
@ExperimentalMaterialApi
private fun Modifier.tabIndicatorOffset(currentTabPosition: TabPosition, tabWidth: Dp) = composed(
    inspectorInfo = debugInspectorInfo {
        // These name and value entries appear only in layout inspector tooling and do not change
        // behaviour.
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    },
    factory = {
        val currentTabWidth by animateDpAsState(
            targetValue = tabWidth,
            animationSpec = tween(
                durationMillis = 250,
                easing = FastOutSlowInEasing
            ),
            label = "currentTabWidth"
        )
        val indicatorOffset by animateDpAsState(
            targetValue = (currentTabPosition.left + currentTabPosition.right - tabWidth) / 2,
            animationSpec = tween(
                durationMillis = 250,
                easing = FastOutSlowInEasing
            ),
            label = "indicatorOffset"
        )
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = indicatorOffset)
            .width(currentTabWidth)
    }
)

/*
 Previews
*/
@Preview
@Composable
private fun ScrollablePreview() {
    SolvatecTheme {
        val tabs = listOf("Companies", "Cargos", "Contacts", "Profile Settings")
        // The selection is stored as a label string, and its index is recomputed with indexOf on
        // each recomposition.
        val selectedTab = remember { mutableStateOf(tabs.first()) }
        val selectedTabIndex = tabs.indexOf(selectedTab.value)
        // tabWidth starts at 0.dp, so the bar animates out from zero width once the selected label
        // first reports its size.
        var tabWidth by remember { mutableStateOf(0.dp) }
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            edgePadding = 0.dp,
            backgroundColor = Color.Transparent,
            indicator = { tabPositions ->
                SolvatecTabItemIndicator(
                    tabPositions = tabPositions,
                    tabWidth = tabWidth,
                    selectedTabIndex = selectedTabIndex,
                    indicatorColor = Color.Black
                )
            }
        ) {
            // onTabWidth keeps only the report whose index matches the current selection and
            // ignores widths from the other tabs.
            SolvatecTabs(
                tabs = tabs,
                selectedTabIndex = selectedTabIndex,
                selectedTabColor = Color.Black,
                nonSelectedTabColor = Color.Gray,
                textStyle = TextStyle.Default,
                textOverflow = TextOverflow.Ellipsis,
                onTabSelected = { selectedTab.value = tabs[it] },
                onTabWidth = { (index, width) ->
                    if (index == selectedTabIndex) tabWidth = width
                }
            )
        }
    }
}
