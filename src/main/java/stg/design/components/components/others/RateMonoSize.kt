/*
 * Pairs each of three sizes with a theme text style and an icon size, so text and icon scale
 * together when one size is chosen.
 */
package stg.design.components.components.others

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

public enum class RateMonoSize {
    Small, Medium, Large;

    public val style: TextStyle
        @Composable get() = when (this) {
            RateMonoSize.Large -> DesignSystemTheme.typography.titleXS
            RateMonoSize.Medium -> DesignSystemTheme.typography.subtitleL
            RateMonoSize.Small -> DesignSystemTheme.typography.subtitleM
        }

    /**
     * Fixed dp values step by 2 dp per size: Small 8, Medium 10, Large 12.
     */
    public val sizeIcon: Dp
        @Composable get() = when (this) {
            RateMonoSize.Large -> 12.dp
            RateMonoSize.Medium -> 10.dp
            RateMonoSize.Small -> 8.dp
        }
}
