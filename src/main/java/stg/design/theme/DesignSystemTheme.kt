/*
 * Installs the design-system theme. DesignSystemTheme puts the caller's palette and default
 * spacing, radius and typography objects into composition locals. It then derives a MaterialTheme
 * from them and sets content colour, alpha and ripple for the subtree. The DesignSystemTheme
 * object reads those locals back through composable getters, so its properties work only inside
 * the theme's content. Outside it, each local's default factory throws an error naming the missing
 * value.
 */
package stg.design.theme

import androidx.compose.runtime.Composable
import stg.design.theme.entities.DesignSystemColors
import stg.design.theme.entities.DesignSystemRadius
import stg.design.theme.entities.DesignSystemSpaces
import stg.design.theme.entities.DesignSystemTypography
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import stg.design.theme.material.materialColors
import stg.design.theme.material.materialShapes
import stg.design.theme.material.materialTypography

/**
 * ```
 *  val spaces = DesignSystemTheme.spaces
 *  val borderRadius = DesignSystemTheme.radius
 *  val colors = DesignSystemTheme.colors
 * ```
 */
object DesignSystemTheme {
    /**
     * The getter resolves to the nearest provider on each read, so a nested provider of
     * LocalDesignSystemColors changes the result below it.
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

public val LocalDesignSystemColors: ProvidableCompositionLocal<DesignSystemColors> =
    compositionLocalOf { error("No DesignSystemColors provided") }

public val LocalDesignSystemSpaces: ProvidableCompositionLocal<DesignSystemSpaces> =
    compositionLocalOf { error("No DesignSystemSpaces provided") }

public val LocalDesignSystemRadius: ProvidableCompositionLocal<DesignSystemRadius> =
    compositionLocalOf { error("No DesignSystemRadius provided") }

public val LocalDesignSystemTypography: ProvidableCompositionLocal<DesignSystemTypography> =
    compositionLocalOf { error("No DesignSystemTypography provided") }

@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun DesignSystemTheme(
    colors: DesignSystemColors,
    content: @Composable () -> Unit,
) {
    // Spacing, radius and typography are default instances, so colors is the only part the caller
    // chooses.
    CompositionLocalProvider(
        LocalDesignSystemColors provides colors,
        LocalDesignSystemSpaces provides DesignSystemSpaces(),
        LocalDesignSystemRadius provides DesignSystemRadius(),
        LocalDesignSystemTypography provides DesignSystemTypography(),
    ) {
        // These reads happen inside the outer provider because they would throw if made before the
        // locals are set.
        MaterialTheme(
            colors = materialColors(DesignSystemTheme.colors),
            typography = materialTypography(DesignSystemTheme.typography),
            shapes = materialShapes(DesignSystemTheme.radius),
        ) {
            // A null LocalRippleConfiguration turns off ripple for Material components in content.
            // Alpha 1f keeps the content colour at full strength.
            CompositionLocalProvider(
                LocalContentColor provides DesignSystemTheme.colors.text.highestContrast,
                LocalRippleConfiguration provides null,
                LocalContentAlpha provides 1f,
                content = content,
            )
        }
    }
}
