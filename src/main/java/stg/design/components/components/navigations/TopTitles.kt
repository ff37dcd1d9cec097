/*
 * Compose building blocks for top navigation bars, all styled from DesignSystemTheme. AppBarImpl
 * draws a colored Surface holding a fixed-height, full-width Row, and the caller supplies the
 * Row's children. TopNavigationLeftContent is one such set of children: a back icon, a title and
 * subtitle column that takes the leftover width, then the actions. LargeTitle and LargeActions
 * render the large variant, and LargeActions turns each TopTitleActionItem into a composable.
 */
package stg.design.components.components.navigations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.material.Icon
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * The caller's modifier goes on the Surface, while height, width and padding go on the inner Row.
 * The padding therefore insets the content inside the colored background instead of shrinking it.
 */
@Composable
internal fun AppBarImpl(
    appBarHeight: Dp,
    color: Color,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Surface(
        modifier = modifier,
        color = color,
    ) {
        // Padding is applied after the fixed height, so it eats into that height. For example, an
        // appBarHeight of 56.dp with 8.dp of vertical padding leaves 40.dp for the content.
        Row(
            modifier = Modifier
                .height(appBarHeight)
                .fillMaxWidth()
                .padding(contentPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

@Composable
@Preview
private fun PreviewTopBars() {
    SolvatecTheme {}
}

/**
 * Calls the item's onClick directly and renders its text as a single styled label.
 */
@Composable
fun ActionTextButton(item: TopTitleActionItem.Text) {
    TextButton(onClick = item.onClick) {
        Text(
            item.text,
            style = DesignSystemTheme.typography.paragraphL,
            color = DesignSystemTheme.colors.text.primary,
        )
    }
}

/**
 * Back icon, then the title with an optional subtitle taking the rest of the row, then actions.
 */
@Composable
internal fun RowScope.TopNavigationLeftContent(
    actions: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    painter: Painter,
    title: String?,
    subtitle: String?,
) {
    // Only the 24.dp icon itself responds to clicks.
    Icon(
        painter = painter,
        contentDescription = null,
        tint = DesignSystemTheme.colors.surface.black,
        modifier = Modifier
            .size(24.dp)
            .clickable(onClick = onClick),
    )
    Spacer(modifier = Modifier.width(DesignSystemTheme.spaces.space12))
    // weight(1f) gives the column whatever width the icon, spacer and actions leave, which keeps
    // the actions at the trailing edge. If the title or subtitle is null, its Text is skipped. If
    // both are null, the column is empty but still takes that space.
    Column(modifier = Modifier.weight(1f)) {
        title?.let {
            Text(
                text = it,
                style = DesignSystemTheme.typography.subtitleL,
                color = DesignSystemTheme.colors.text.highestContrast,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        subtitle?.let {
            Text(
                text = it,
                style = DesignSystemTheme.typography.bodyS,
                color = DesignSystemTheme.colors.text.mediumContrast,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
    // The actions run in the same RowScope, so they can use weight or align.
    actions()
}

@Composable
internal fun LargeTitle(title: String) {
    Text(
        text = title,
        style = DesignSystemTheme.typography.titleM,
        color = DesignSystemTheme.colors.text.highestContrast,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Items are emitted straight into the caller's layout in list order, so an empty list draws
 * nothing.
 */
@Composable
internal fun LargeActions(list: List<TopTitleActionItem>) {
    list.forEach { item ->
        when (item) {
            is TopTitleActionItem.Text -> ActionTextButton(item)
        }
    }
}

