/*
 * Stores the arguments for one menu item in an object that can be invoked as a parameterless
 * composable, and calling it renders SolvatecMenu.Item with them. The numeric end badge is turned
 * into text with a safe toString, so null stays null and 3 becomes "3". Badge colors are always
 * ChipColors.primary().
 */
package stg.design.components.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

import stg.design.components.components.chips.ChipColors

internal class SolvatecMenuBlockScopeBuilderItem1(
    private val text: String,
    private val colors: MenuItemColors,
    private val modifier: Modifier,
    private val startIconBadge: Int?,
    private val endBadge: Int?,
    private val startIcon: Painter,
    private val endIcon: Painter?,
    private val onClick: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SolvatecMenu.Item(
            text = text,
            colors = colors,
            modifier = modifier,
            startIconBadge = startIconBadge,
            endBadge = endBadge?.toString(),
            startIcon = startIcon,
            endIcon = endIcon,
            badgeColors = ChipColors.primary(),
            onClick = onClick
        )
    }
}
