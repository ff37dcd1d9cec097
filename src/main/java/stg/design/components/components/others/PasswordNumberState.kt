/*
 * Picks a theme surface color for a password number in its Default or Pressed state; the getter
 * reads DesignSystemTheme, so it must run during composition.
 */
package stg.design.components.components.others

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import stg.design.theme.DesignSystemTheme

public enum class PasswordNumberState {
    Default, Pressed;

    public val color: Color
        @Composable get() = when (this) {
            PasswordNumberState.Default -> DesignSystemTheme.colors.surface.highLight
            PasswordNumberState.Pressed -> DesignSystemTheme.colors.surface.light
        }
}
