/*
 * Defines a closed set of button size presets, each fixing a minimum width, a height, horizontal
 * content padding and a text style taken from the design-system theme. Presets fall into two
 * families: text buttons with no horizontal padding, and primary buttons with 16dp horizontal
 * padding. Only the text style needs composition, because it reads the theme; the other values are
 * plain constants visible within the module.
 */
package stg.design.components.components.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

sealed class ButtonSizes {

    /**
     * Every preset in this hierarchy sets this to 0.dp.
     */
    internal abstract val minWidth: Dp

    internal abstract val height: Dp

    /**
     * The getter is composable because each override reads DesignSystemTheme.typography, so
     * callers can only read it from composable code.
     */
    @get:Composable
    abstract val textStyle: TextStyle

    internal abstract val contentPadding: PaddingValues

    /**
     * Text sizes keep zero horizontal padding. Medium and Small share a 24dp height and differ
     * only in their typography.
     */
    sealed class Text : ButtonSizes() {
        /**
         * Its 40dp height matches Primary.Medium.
         */
        data object Large : Text() {
            override val minWidth: Dp = 0.dp
            override val height: Dp = 40.dp
            override val textStyle: TextStyle
                @Composable get() = DesignSystemTheme.typography.paragraphM
            override val contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp)
        }

        data object Medium : Text() {
            override val minWidth: Dp = 0.dp
            override val height: Dp = 24.dp
            override val textStyle: TextStyle
                @Composable get() = DesignSystemTheme.typography.paragraphM
            override val contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp)
        }

        data object Small : Text() {
            override val minWidth: Dp = 0.dp
            override val height: Dp = 24.dp
            override val textStyle: TextStyle
                @Composable get() = DesignSystemTheme.typography.paragraphXS
            override val contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp)
        }
    }

    /**
     * Primary heights step down from 46 to 40 to 30 dp, while padding stays 16dp on each side.
     */
    sealed class Primary : ButtonSizes() {
        data object Large : Primary() {
            override val minWidth: Dp = 0.dp
            override val height: Dp = 46.dp
            override val textStyle: TextStyle
                @Composable get() = DesignSystemTheme.typography.paragraphM
            override val contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp)
        }

        data object Medium : Primary() {
            override val minWidth: Dp = 0.dp
            override val height: Dp = 40.dp
            override val textStyle: TextStyle
                @Composable get() = DesignSystemTheme.typography.paragraphM
            override val contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp)
        }

        data object Small : Primary() {
            override val minWidth: Dp = 0.dp
            override val height: Dp = 30.dp
            override val textStyle: TextStyle
                @Composable get() = DesignSystemTheme.typography.paragraphXS
            override val contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp)
        }
    }
}
