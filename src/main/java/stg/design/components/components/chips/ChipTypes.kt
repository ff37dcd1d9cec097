/*
 * Wraps the corner shape for a chip, with three presets: round and oval use percent corners,
 * square uses a fixed radius.
 */
package stg.design.components.components.chips

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@Immutable
public data class ChipTypes(val shape: Shape) {

    public companion object Companion {
        /**
         * The radius is 50 percent of the shorter side, so a 32dp-tall chip gets 16dp corners and
         * semicircular ends.
         */
        @Stable
        @Composable
        public fun round(): ChipTypes = ChipTypes(RoundedCornerShape(50))

        /**
         * The corners stay 4dp whatever the chip's size.
         */
        @Stable
        @Composable
        public fun square(): ChipTypes = ChipTypes(
            RoundedCornerShape(4.dp),
        )

        @Stable
        @Composable
        public fun oval(): ChipTypes = ChipTypes(RoundedCornerShape(100))
    }
}
