/*
 * Shows a filter chip with an optional count badge over its top-right corner; the Box aligns both
 * children top-end and draws the badge last, so the chip's top and end padding lets the badge
 * overlap the chip's corner.
 */
package stg.design.components.components.building_blocks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import stg.design.components.R
import stg.design.components.components.badges.SolvatecBadges
import stg.design.components.components.chips.SolvatecChips
import stg.design.theme.DesignSystemTheme

@Suppress("FunctionName")
object SolvatecBuildingBlocks {

    /**
     * The caller's modifier is applied to the chip, not to the Box.
     */
    @Composable
    fun ChipsWithCounter(
        count: Int?,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        deepColor: Color = DesignSystemTheme.colors.surface.deep,
        mediumColor: Color = DesignSystemTheme.colors.surface.medium
    ) {
        Box(
            contentAlignment = Alignment.TopEnd
        ) {
            // Padding comes before clickable, so the inset strip around the chip does not respond
            // to taps.
            SolvatecChips.Primary(
                image = painterResource(R.drawable.filter),
                modifier = modifier
                    .padding(top = 4.dp, end = 2.dp)
                    .clickable(onClick = onClick),
                iconTint = deepColor,
                background = mediumColor
            )
            // Only null hides the badge; a count of zero is still passed to it.
            if (count != null) {
                SolvatecBadges.Badge(count)
            }
        }
    }
}
