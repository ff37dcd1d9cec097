/*
 * Builds context menus in Compose from a themed dropdown container and two row styles that go in
 * its content lambda. ContextMenu wraps Material's DropdownMenu in a local MaterialTheme whose
 * medium shape uses the design-system radius, then limits the menu's width and gives it a white
 * surface. Each public row wraps a private content composable in DesignSystemRipple, and that
 * content draws a DropdownMenuItem with an optional icon followed by text. ContextMenuRow uses one
 * color for icon and text, while VacContextMenuRow colors them separately. The menu holds no open
 * state of its own: the caller drives it through isOpened and onDismissRequest.
 */
package stg.design.components.components.context_menu

import androidx.compose.foundation.background
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.material.DropdownMenuItem
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme
import stg.design.theme.material.DesignSystemRipple

object SolvatecContextMenu {

    /**
     * Stateless: the menu stays shown while isOpened is true, so onDismissRequest must set the
     * caller's state to false for outside taps or back presses to close it.
     */
    @Composable
    fun ContextMenu(
        isOpened: Boolean,
        onDismissRequest: () -> Unit,
        modifier: Modifier = Modifier,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // DropdownMenu takes its corner shape from the theme's medium shape
        MaterialTheme(
            shapes = MaterialTheme.shapes.copy(
                medium = RoundedCornerShape(
                    DesignSystemTheme.radius.radius12,
                ),
            ),
        ) {
            // widthIn lets the menu take the width of its widest row, clamped to 112–280dp: a
            // 300dp row yields a 280dp menu, and a 60dp row still gets 112dp.
            DropdownMenu(
                expanded = isOpened,
                onDismissRequest = onDismissRequest,
                modifier = modifier
                    .widthIn(
                        min = 112.dp,
                        max = 280.dp,
                    )
                    .background(
                        color = DesignSystemTheme.colors.surface.white,
                    ),
                content = content,
            )
        }
    }

    /**
     * With a null painter only the text is drawn. The default color tints both icon and text, and
     * the default onClick does nothing, though the row still reacts to taps.
     */
    @Composable
    fun ContextMenuRow(
        painter: Painter?,
        text: String,
        onClick: () -> Unit = {},
        modifier: Modifier = Modifier,
        color: Color = DesignSystemTheme.colors.surface.black,
    ) {
        DesignSystemRipple {
            ContextMenuRowContent(
                modifier = modifier,
                onClick = onClick,
                painter = painter,
                text = text,
                color = color,
            )
        }
    }

    /**
     * The parameters come in a different order from ContextMenuRow, with modifier first, so
     * positional calls don't carry over between the two and named arguments are needed.
     */
    @Composable
    fun VacContextMenuRow(
        modifier: Modifier = Modifier,
        painter: Painter?,
        text: String,
        iconColor: Color = DesignSystemTheme.colors.surface.black,
        textColor: Color = DesignSystemTheme.colors.text.highestContrast,
        onClick: () -> Unit = {},
    ) {
        DesignSystemRipple {
            VacContextMenuRowContent(
                modifier = modifier,
                onClick = onClick,
                text = text,
                textColor = textColor,
                painter = painter,
                iconColor = iconColor,
            )
        }
    }

    /**
     * One menu row: the optional 24dp icon, then the text, both in color.
     */
    @Composable
    private fun ContextMenuRowContent(
        modifier: Modifier,
        onClick: () -> Unit,
        painter: Painter?,
        text: String,
        color: Color,
    ) {
        DropdownMenuItem(onClick = onClick, modifier = modifier) {
            // The spacer sits inside let, so a row without an icon starts its text at the item's
            // own padding, with no 12-space gap.
            painter?.let {
                Icon(painter = it, contentDescription = null, tint = color, modifier = Modifier.size(24.dp))
                Spacer(modifier = Modifier.width(DesignSystemTheme.spaces.space12))
            }
            Text(text = text, style = DesignSystemTheme.typography.bodyL, color = color)
        }
    }

    /**
     * Like ContextMenuRowContent, with the icon in iconColor (as ContextMenuRow's color) and
     * the text in its own textColor.
     */
    @Composable
    private fun VacContextMenuRowContent(
        modifier: Modifier,
        onClick: () -> Unit,
        text: String,
        textColor: Color,
        painter: Painter?,
        iconColor: Color,
    ) {
        DropdownMenuItem(onClick = onClick, modifier = modifier) {
            painter?.let {
                // A null contentDescription leaves the icon out of accessibility output, so the
                // text alone names the action.
                Icon(painter = it, contentDescription = null, tint = iconColor, modifier = Modifier.size(24.dp))
                Spacer(modifier = Modifier.width(DesignSystemTheme.spaces.space12))
            }
            Text(text = text, style = DesignSystemTheme.typography.bodyL, color = textColor)
        }
    }
}
