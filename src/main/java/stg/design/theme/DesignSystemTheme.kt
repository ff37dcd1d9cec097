package stg.design.theme

import androidx.compose.runtime.Composable
import stg.design.theme.entities.DesignSystemColors
import stg.design.theme.entities.DesignSystemRadius
import stg.design.theme.entities.DesignSystemSpaces
import stg.design.theme.entities.DesignSystemTypography

/**
 * ```
 *  val spaces = DesignSystemTheme.spaces
 *  val borderRadius = DesignSystemTheme.radius
 *  val colors = DesignSystemTheme.colors
 * ```
 */
object DesignSystemTheme {
    /**
     * Each getter reads a CompositionLocal, so it can only be called from composable code. It
     * returns whatever value the nearest enclosing provider set.
     */
    val colors: DesignSystemColors
        @Composable
        get() = LocalDesignSystemColors.current

    val spaces: DesignSystemSpaces
        @Composable
        get() = LocalDesignSystemSpaces.current

    val radius: DesignSystemRadius
        @Composable
        get() = LocalDesignSystemRadius.current

    val typography: DesignSystemTypography
        @Composable
        get() = LocalDesignSystemTypography.current
}
