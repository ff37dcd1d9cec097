/*
 * Stores the arguments for one menu item and renders SolvatecMenu.Item with them when invoked as a
 * parameterless composable. Unlike the wrapper that takes a numeric end badge and fixed primary
 * chip colors, this one takes the badge already as text, requires a non-null end icon and lets the
 * caller choose the badge colors.
 */
package stg.design.components.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

import stg.design.components.components.chips.ChipColors

internal class SolvatecMenuBlockScopeBuilderItem2(
    private val text: String,
    private val colors: MenuItemColors,
    private val modifier: Modifier,
    private val startIconBadge: Int?,
    private val endBadge: String?,
    private val startIcon: Painter,
    private val endIcon: Painter,
    private val badgeColor: ChipColors,
    private val onClick: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // SolvatecMenu.Item receives only the captured values.
        SolvatecMenu.Item(
            text = text,
            colors = colors,
            modifier = modifier,
            startIconBadge = startIconBadge,
            endBadge = endBadge,
            startIcon = startIcon,
            endIcon = endIcon,
            badgeColors = badgeColor,
            onClick = onClick
        )
    }
}
