/*
 * Builds the color sets for chips, each pairing a background, a content color and an icon color,
 * with an optional border color and blur radius. A chip takes one preset from the companion
 * functions, and most presets resolve their colors from DesignSystemTheme.colors at the moment
 * they are called. Because they read the theme, every factory is @Composable and must run during
 * composition. Each call builds a new instance from whatever theme is current.
 */
package stg.design.components.components.chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

/**
 * The constructor is private, so instances come from the companion functions. Being a data class,
 * two sets built from equal colors compare equal.
 */
data class ChipColors private constructor(
    val background: Color,
    val content: Color,
    val border: Color? = null,
    val blur: Dp? = null,
    val icon: Color,
) {
    /**
     * The presets differ only in the theme tokens they pick; none of them caches its result.
     */
    companion object {
        @Composable
        fun gray() = ChipColors(
            background = DesignSystemTheme.colors.surface.medium,
            content = DesignSystemTheme.colors.text.highestContrast,
            icon = DesignSystemTheme.colors.text.highestContrast,
        )

        @Composable
        fun red() = ChipColors(
            background = DesignSystemTheme.colors.feedback.error,
            content = DesignSystemTheme.colors.text.inverse,
            icon = DesignSystemTheme.colors.surface.white,
        )

        @Composable
        fun primary() = ChipColors(
            background = DesignSystemTheme.colors.surface.primary,
            content = DesignSystemTheme.colors.text.inverse,
            icon = DesignSystemTheme.colors.surface.white,
        )

        /**
         * Uses a fully transparent background, so the medium-surface border is what outlines the
         * chip.
         */
        @Composable
        fun transparent() = ChipColors(
            background = Color.Transparent,
            content = DesignSystemTheme.colors.text.highestContrast,
            border = DesignSystemTheme.colors.surface.medium,
            icon = DesignSystemTheme.colors.surface.deep,
        )

        /**
         * Same as transparent except the icon takes the primary surface color instead of the deep
         * one.
         */
        @Composable
        fun transparentRedIcon() = ChipColors(
            background = Color.Transparent,
            content = DesignSystemTheme.colors.text.highestContrast,
            border = DesignSystemTheme.colors.surface.medium,
            icon = DesignSystemTheme.colors.surface.primary,
        )

        /**
         * The first argument of Color.copy is alpha, so the background is white at 70% opacity,
         * paired with an 8.dp blur.
         */
        @Composable
        fun white() = ChipColors(
            background = DesignSystemTheme.colors.surface.white.copy(0.7f),
            content = DesignSystemTheme.colors.text.highestContrast,
            blur = 8.dp,
            icon = DesignSystemTheme.colors.surface.deep,
        )

        @Composable
        fun blue() = ChipColors(
            background = DesignSystemTheme.colors.feedback.normal,
            content = DesignSystemTheme.colors.text.inverse,
            icon = DesignSystemTheme.colors.surface.white,
        )

        @Composable
        fun green() = ChipColors(
            background = DesignSystemTheme.colors.feedback.success,
            content = DesignSystemTheme.colors.text.inverse,
            icon = DesignSystemTheme.colors.surface.white,
        )

        @Composable
        fun darkGreen() = ChipColors(
            background = DesignSystemTheme.colors.accent.bestQuality,
            content = DesignSystemTheme.colors.text.inverse,
            icon = DesignSystemTheme.colors.surface.white,
        )

        @Composable
        fun orange() = ChipColors(
            background = DesignSystemTheme.colors.feedback.warning,
            content = DesignSystemTheme.colors.text.inverse,
            icon = DesignSystemTheme.colors.surface.white,
        )

        @Composable
        fun mediumGray() = ChipColors(
            background = DesignSystemTheme.colors.surface.light,
            content = DesignSystemTheme.colors.text.highestContrast,
            icon = DesignSystemTheme.colors.surface.deep,
        )

        /**
         * Differs from disable only in its content color, which uses text.lowestContrast where
         * disable uses text.lowContrast.
         */
        @Composable
        fun mediumGrayDisable() = ChipColors(
            background = DesignSystemTheme.colors.surface.highLight,
            content = DesignSystemTheme.colors.text.lowestContrast,
            icon = DesignSystemTheme.colors.surface.medium,
        )

        @Composable
        fun darkGray() = ChipColors(
            background = DesignSystemTheme.colors.surface.dark,
            content = DesignSystemTheme.colors.text.highestContrast,
            icon = DesignSystemTheme.colors.surface.black,
        )

        @Composable
        fun disable() = ChipColors(
            background = DesignSystemTheme.colors.surface.highLight,
            content = DesignSystemTheme.colors.text.lowContrast,
            icon = DesignSystemTheme.colors.surface.medium,
        )

        /**
         * Same content and icon colors as disable, but on a plain white background.
         */
        @Composable
        fun disableWhite() = ChipColors(
            background = DesignSystemTheme.colors.surface.white,
            content = DesignSystemTheme.colors.text.lowContrast,
            icon = DesignSystemTheme.colors.surface.medium,
        )

        /**
         * Builds a custom set from caller colors. If icon is omitted, it defaults to the theme's
         * highest-contrast text color; if border is omitted, it stays null. Blur cannot be set
         * here.
         */
        @Composable
        fun different(
            content: Color,
            background: Color,
            icon: Color = DesignSystemTheme.colors.text.highestContrast,
            border: Color? = null,
        ) = ChipColors(
            background = background,
            content = content,
            border = border,
            icon = icon,
        )

        @Composable
        fun deep() = ChipColors(
            background = DesignSystemTheme.colors.surface.deep,
            content = DesignSystemTheme.colors.text.inverse,
            icon = DesignSystemTheme.colors.surface.white,
        )

        @Composable
        fun extraDeep() = ChipColors(
            background = DesignSystemTheme.colors.surface.extraDeep,
            content = DesignSystemTheme.colors.text.inverse,
            icon = DesignSystemTheme.colors.surface.white,
        )
    }
}
