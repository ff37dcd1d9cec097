/*
 * Bundles a chip's text style, inner padding and icon size into one value, with four presets from
 * small to big. Each preset reads its text style from DesignSystemTheme typography and is marked
 * composable, so it can only be called from composable code.
 */
package stg.design.components.components.chips

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

/**
 * Being a data class, two instances built from the same values compare equal.
 */
@Immutable
public data class ChipSizes(
    val textStyle: TextStyle,
    val contentPadding: PaddingValues,
    val icon: Dp,
) {
    public companion object {

        /**
         * Same text style and icon size as medium; only the vertical padding is smaller, 2dp
         * instead of 4dp.
         */
        @Stable
        @Composable
        public fun small(): ChipSizes = ChipSizes(
            textStyle = DesignSystemTheme.typography.bodyS,
            contentPadding = PaddingValues(
                horizontal = 8.dp,
                vertical = 2.dp,
            ),
            icon = 16.dp,
        )

        @Stable
        @Composable
        public fun medium(): ChipSizes = ChipSizes(
            textStyle = DesignSystemTheme.typography.bodyS,
            contentPadding = PaddingValues(
                horizontal = 8.dp,
                vertical = 4.dp,
            ),
            icon = 16.dp,
        )

        /**
         * Steps up to bodyM text and an 18dp icon. Big keeps these and only raises the vertical
         * padding from 8dp to 12dp.
         */
        @Stable
        @Composable
        public fun mediumPlus(): ChipSizes = ChipSizes(
            textStyle = DesignSystemTheme.typography.bodyM,
            contentPadding = PaddingValues(
                horizontal = 12.dp,
                vertical = 8.dp,
            ),
            icon = 18.dp,
        )

        @Stable
        @Composable
        public fun big(): ChipSizes = ChipSizes(
            textStyle = DesignSystemTheme.typography.bodyM,
            contentPadding = PaddingValues(all = 12.dp),
            icon = 18.dp,
        )
    }
}
