/*
 * Builds the primary color set for bottom sheet dialogs from the design system theme, letting
 * callers override any single color.
 */
package stg.design.components.components.bottomsheets

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import stg.design.theme.DesignSystemTheme

object SolvatecBottomSheetDialogsColors {

    /**
     * The defaults read DesignSystemTheme.colors, which is why this must be called from a
     * composable.
     */
    @Composable
    fun primary(
        containerColor: Color = DesignSystemTheme.colors.surface.white,
        contentColor: Color = DesignSystemTheme.colors.text.highestContrast,
        handleColor: Color = DesignSystemTheme.colors.surface.medium,
        scrimColor: Color = DesignSystemTheme.colors.surface.black,
    ) = BottomSheetDialogsColors(
        containerColor = containerColor,
        contentColor = contentColor,
        handleColor = handleColor,
        scrimColor = scrimColor,
    )
}
