/*
 * Sets which ripple Material components inside a composable use. DesignSystemRipple passes the
 * chosen MaterialRipple's configuration to its content through LocalRippleConfiguration. By
 * default, Enable gives a black ripple with fixed alphas and Disable gives null.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package stg.design.theme.material

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

sealed interface MaterialRipple {
    /**
     * A null value is provided as-is, and Material then draws no ripple for the content.
     */
    val rippleConfiguration: RippleConfiguration?

    @JvmInline
    value class Enable(
        override val rippleConfiguration: RippleConfiguration = RippleConfiguration(
            color = Color.Black,
            rippleAlpha = RippleAlpha(
                draggedAlpha = 0.08f,
                focusedAlpha = 0.12f,
                hoveredAlpha = 0.04f,
                pressedAlpha = 0.12f,
            )
        )
    ) : MaterialRipple

    /**
     * A non-null configuration passed here is still provided, so it acts like Enable.
     */
    @JvmInline
    value class Disable(
        override val rippleConfiguration: RippleConfiguration? = null
    ) : MaterialRipple
}

@Composable
fun DesignSystemRipple(
    ripple: MaterialRipple = MaterialRipple.Enable(),
    content: @Composable () -> Unit,
) {
    // The value applies only within content; composables outside keep the surrounding
    // configuration.
    CompositionLocalProvider(LocalRippleConfiguration provides ripple.rippleConfiguration, content)
}
