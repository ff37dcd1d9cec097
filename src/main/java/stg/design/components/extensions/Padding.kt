/*
 * Adds paddings side by side, resolving start and end with the current layout direction, so it can
 * only be called from composition.
 */
package stg.design.components.extensions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp

@Composable
operator fun PaddingValues.plus(other: PaddingValues): PaddingValues {
    // Start and end must be read for a concrete direction; in RTL, start is the right side.
    val direction = LocalLayoutDirection.current
    return PaddingValues(
        start = this.calculateStartPadding(direction) + other.calculateStartPadding(direction),
        top = this.calculateTopPadding() + other.calculateTopPadding(),
        end = this.calculateEndPadding(direction) + other.calculateEndPadding(direction),
        bottom = this.calculateBottomPadding() + other.calculateBottomPadding()
    )
}

@Composable
operator fun PaddingValues.plus(value: Dp): PaddingValues {
    // PaddingValues(value) puts the value on all four sides, so adding 8.dp grows every side by
    // 8.dp.
    return this + PaddingValues(value)
}
