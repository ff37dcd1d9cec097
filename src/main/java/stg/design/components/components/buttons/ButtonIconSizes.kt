/*
 * Holds fixed button and icon dimensions in three presets; medium and small share a 16dp icon but
 * differ in button size.
 */
package stg.design.components.components.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The private constructor limits instances to the presets below.
 */
data class ButtonIconSizes private constructor(
    val size: Dp,
    val iconSize: Dp,
) {

    companion object {

        @Composable
        fun large() = ButtonIconSizes(46.dp, 24.dp)

        @Composable
        fun medium() = ButtonIconSizes(40.dp, 16.dp)

        @Composable
        fun small() = ButtonIconSizes(30.dp, 16.dp)
    }
}
