/*
 * Holds the colors a menu item uses for its text, start icon and end icon, produced by composable
 * factories that read the current DesignSystemTheme palette.
 */
package stg.design.components.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import stg.design.theme.DesignSystemTheme

data class MenuItemColors private constructor(
    val text: Color,
    val startIconColor: Color,
    val endIconColor: Color,
) {
    companion object {
        /**
         * Marked composable because it reads DesignSystemTheme.colors, so it must be called during
         * composition.
         */
        @Composable
        fun primary() = MenuItemColors(
            text = DesignSystemTheme.colors.text.primary,
            startIconColor = DesignSystemTheme.colors.surface.primary,
            endIconColor = DesignSystemTheme.colors.surface.extraDark,
        )

        /**
         * Differs from primary in text and start icon; both share surface.extraDark for the end
         * icon.
         */
        @Composable
        fun gray() = MenuItemColors(
            text = DesignSystemTheme.colors.text.highestContrast,
            startIconColor = DesignSystemTheme.colors.surface.dark,
            endIconColor = DesignSystemTheme.colors.surface.extraDark,
        )
    }
}
