/*
 * Maps each password dot state to a theme color; the getter reads DesignSystemTheme.colors, so it
 * is @Composable and can be read only during composition.
 */
package stg.design.components.components.others

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import stg.design.theme.DesignSystemTheme

public enum class PasswordDotState {
    Default, Active, Error;

    public val color: Color
        @Composable get() = when (this) {
            PasswordDotState.Default -> DesignSystemTheme.colors.surface.dark
            PasswordDotState.Active -> DesignSystemTheme.colors.surface.black
            PasswordDotState.Error -> DesignSystemTheme.colors.feedback.error
        }
}
