/*
 * Holds a scale of Dp spacings with defaults for theme code to share.
 */
package stg.design.theme.entities

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each name gives its default, so space16 starts at 16.dp.
 */
public data class DesignSystemSpaces(
    val space2: Dp = 2.dp,
    val space4: Dp = 4.dp,
    val space6: Dp = 6.dp,
    val space8: Dp = 8.dp,
    val space12: Dp = 12.dp,
    val space16: Dp = 16.dp,
    val space24: Dp = 24.dp,
    val space32: Dp = 32.dp,
    val space40: Dp = 40.dp,
)
