/*
 * Converts the design system palette into a light Material Colors set. Material components then
 * draw with the design system's surface, feedback and text colors.
 */
package stg.design.theme.material

import androidx.compose.material.Colors
import stg.design.theme.entities.DesignSystemColors

/**
 * Each variant reuses its base color, and background and surface are both white.
 */
fun materialColors(value: DesignSystemColors) = Colors(
    primary = value.surface.primary,
    primaryVariant = value.surface.primary,
    secondary = value.surface.primaryShade,
    secondaryVariant = value.surface.primaryShade,
    background = value.surface.white,
    surface = value.surface.white,
    error = value.feedback.error,
    onPrimary = value.text.highestContrast,
    onSecondary = value.text.mediumContrast,
    onBackground = value.text.highestContrast,
    onSurface = value.text.highestContrast,
    onError = value.text.inverse,
    isLight = true,
)
