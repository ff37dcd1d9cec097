/*
 * Places items top-down with a fixed gap and pins the last one to the bottom edge. Each earlier
 * item is clamped so it never runs past the bottom.
 */
package stg.design.components.extensions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Vertical arrangement that places the last item as a footer to the end
 * of the given layout **/
fun Arrangement.spacedByWithFooter(
    space: Dp
) = object : Arrangement.Vertical {
    override val spacing: Dp = space

    override fun Density.arrange(
        totalSize: Int,
        sizes: IntArray,
        outPositions: IntArray
    ) {
        if (sizes.isEmpty()) return

        val spacePx = space.roundToPx()
        var occupied = 0
        sizes.forEachIndexed { index, size ->
            outPositions[index] = if (index != sizes.lastIndex) {
                // With totalSize 100 px, sizes [20, 20, 10] and an 8 px space, the first two items
                // land at 0 and 28 and the last at 90.
                minOf(occupied, totalSize - size)
            } else {
                totalSize - size
            }
            // The gap after an item is capped by the room left below it, so occupied never exceeds
            // totalSize.
            occupied = minOf(spacePx, totalSize - outPositions[index] - size) + outPositions[index] + size
        }
    }
}
