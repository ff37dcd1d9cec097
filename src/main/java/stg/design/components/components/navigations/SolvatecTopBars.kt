/*
 * Provides design-system top bars as composable functions: a back-navigation bar, a large-title
 * bar, a tab container and two horizontally scrolling filter panels. All five take showDivider to
 * add a bottom divider, but the divider sits in different places. TopNavigationLeft stacks it
 * below the bar, which adds height, while Large and TabBar draw it beneath their content and the
 * filter panels draw it over their own bottom padding. The large bar, tab bar and filter panels
 * paint a background on an outer Box, so their inner content stays transparent.
 */
package stg.design.components.components.navigations

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

object SolvatecTopBars {

    @Composable
    fun TopNavigationLeft(
        title: String?,
        modifier: Modifier = Modifier,
        painter: Painter = painterResource(R.drawable.ic_nav_back),
        subtitle: String? = null,
        actions: @Composable RowScope.() -> Unit = {},
        showDivider: Boolean = true,
        color: Color = DesignSystemTheme.colors.surface.white,
        onClick: () -> Unit,
    ) {
        // Any non-null subtitle, even an empty string, selects 52 dp. Only null gives 44 dp.
        val height = if (subtitle != null) 52.dp else 44.dp
        val paddingValues = PaddingValues(start = 16.dp, end = 16.dp)
        // The Column places the divider below the app bar, so the divider's height is added to the
        // bar height rather than overlapping it.
        Column {
            AppBarImpl(
                appBarHeight = height,
                color = color,
                contentPadding = paddingValues,
                modifier = modifier,
            ) {
                // The arguments are positional, and title and subtitle are both String?, so
                // reordering TopNavigationLeftContent's parameters could swap them without a
                // compile error.
                TopNavigationLeftContent(actions, onClick, painter, title, subtitle)
            }

            if (showDivider) {
                SolvatecOthers.Divider()
            }
        }
    }

    @Composable
    fun Large(
        modifier: Modifier = Modifier,
        title: String,
        actions: List<TopTitleActionItem> = emptyList(),
        content: @Composable (() -> Unit)? = null,
        showDivider: Boolean = true,
    ) {

        Box(
            modifier = modifier
                .background(DesignSystemTheme.colors.surface.white)
        ) {

            // matchParentSize sizes this layer to the Column without adding to the Box's measured
            // size. Because it comes first, the divider is drawn underneath the app bar and
            // content, along their bottom edge; the app bar is transparent over the Box's white
            // background, so the divider shows through it.
            Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.BottomCenter) {
                if (showDivider) {
                    SolvatecOthers.Divider()
                }
            }

            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Zero elevation removes the shadow, so the divider alone marks the bottom edge.
                TopAppBar(
                    title = { LargeTitle(title = title) },
                    actions = { LargeActions(list = actions) },
                    elevation = 0.dp,
                    backgroundColor = Color.Transparent,
                    contentColor = DesignSystemTheme.colors.text.highestContrast
                )
                // Optional content such as tabs goes under the title inside the Column, so the
                // divider layer spans both and ends up below the content.
                content?.invoke()
            }
        }
    }

    @Composable
    fun TabBar(
        modifier: Modifier = Modifier,
        content: @Composable (() -> Unit)? = null,
        showDivider: Boolean = true,
    ) {
        Box(
            modifier = modifier
                .background(DesignSystemTheme.colors.surface.white)
        ) {
            // This uses the same layering as Large: the divider layer comes first, takes the
            // content's size and is drawn beneath it. If content is null, the layer has nothing to
            // match, and the Box falls back to its minimum constraints.
            if (showDivider) {
                Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.BottomCenter) {
                    SolvatecOthers.Divider()
                }
            }
            content?.invoke()
        }
    }

    @Composable
    fun FilterSortPanel(
        chips: @Composable () -> Unit,
        modifier: Modifier = Modifier,
        horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
        color: Color = DesignSystemTheme.colors.surface.white,
        showDivider: Boolean = false,
        padding: PaddingValues = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 12.dp),
    ) {
        // The scroll state is remembered, so the chips keep their scroll offset across
        // recompositions.
        val state = rememberScrollState()

        Box(
            modifier = modifier
                .background(color),
        ) {

            // Padding comes before horizontalScroll, so the padding stays fixed while the chips
            // scroll inside it. The scroll keeps the minimum width set by fillMaxWidth, so when
            // the chips fit, SpaceBetween spreads them across the padded width. When they
            // overflow, the row scrolls instead.
            Row(
                modifier = Modifier
                    .heightIn(min = 63.dp)
                    .widthIn(min = 375.dp)
                    .fillMaxWidth()
                    .padding(padding)
                    .horizontalScroll(state),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    chips()
                }
            )

            if (showDivider) {
                // The divider is drawn after the Row and aligned to the Box's bottom, so it
                // overlays the 12 dp bottom padding instead of adding height.
                SolvatecOthers.Divider(Modifier.align(Alignment.BottomCenter))
            }
        }
    }

    @Composable
    fun FilterSearchPanel(
        search: @Composable () -> Unit,
        chips: @Composable () -> Unit,
        modifier: Modifier = Modifier,
        horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
        color: Color = DesignSystemTheme.colors.surface.white,
        showDivider: Boolean = false,
        padding: PaddingValues = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 12.dp),
    ) {
        val state = rememberScrollState()

        Box(
            modifier = modifier
                .background(color),
        ) {

            Row(
                modifier = Modifier
                    .heightIn(min = 67.dp)
                    .widthIn(min = 375.dp)
                    .fillMaxWidth()
                    .padding(padding)
                    .horizontalScroll(state),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Box(modifier = Modifier.weight(1f)) {
                        // The weight(1f) Box is measured after the unweighted chips and 16 dp
                        // spacer. This gives search the width that remains while the chips keep
                        // their natural width.
                        search()
                    }
                    Spacer(16.dp)
                    chips()
                }
            )

            if (showDivider) {
                // As in FilterSortPanel, the divider overlays the bottom padding and does not
                // change the panel's height.
                SolvatecOthers.Divider(Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}
