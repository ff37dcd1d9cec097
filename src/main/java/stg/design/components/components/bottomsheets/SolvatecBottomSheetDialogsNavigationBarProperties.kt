/*
 * Builds navigation bar settings for bottom sheet dialogs, deriving icon tone and a color
 * transform from the chosen colors.
 */
package stg.design.components.components.bottomsheets

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance

import stg.design.theme.DesignSystemTheme

object SolvatecBottomSheetDialogsNavigationBarProperties {

    /**
     * lightIcons defaults from the containerColor argument actually passed, so any container with
     * luminance above 0.5 gives true; transform blends the 30% alpha scrimColor over whatever
     * color it receives.
     */
    @Composable
    fun primary(
        containerColor: Color = DesignSystemTheme.colors.surface.white,
        lightIcons: Boolean = (containerColor.luminance() > 0.5f),
        isContrastEnforced: Boolean = true,
        scrimColor: Color = DesignSystemTheme.colors.surface.black.copy(alpha = 0.3f),
        transform: (Color) -> Color = { color: Color -> scrimColor.compositeOver(color) },
    ) = BottomSheetDialogsNavigationBarProperties(
        color = containerColor,
        lightIcons = lightIcons,
        isContrastEnforced = isContrastEnforced,
        transform = transform,
    )
}
