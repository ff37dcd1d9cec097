/*
 * Renders Android Studio previews of SolvatecChips.Primary inside SolvatecTheme, each preview
 * stacking one chip per ChipSizes preset in a column. The first preview shows text chips and the
 * second shows icon-only chips. Both fix the colors to ChipColors.primary and the shape to
 * ChipTypes.round, so only the size changes from row to row.
 */
package stg.design.components.components.chips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.components.chips.ChipSizes.Companion.big
import stg.design.components.components.chips.ChipSizes.Companion.medium
import stg.design.components.components.chips.ChipSizes.Companion.mediumPlus
import stg.design.components.components.chips.ChipSizes.Companion.small
import stg.design.sw.theme.SolvatecTheme

/**
 * showSystemUi frames the render inside a device screen, and widthDp sets the canvas to 600dp.
 */
@Composable
@Preview(showBackground = true, widthDp = 600, showSystemUi = true)
private fun PrimaryTextPreview() {
    SolvatecTheme {
        // spacedBy puts a fixed 8dp gap between the chips, and Alignment.Start lines up their left
        // edges so their differing widths are easy to compare.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // small, medium, mediumPlus and big resolve to the ChipSizes companion factories
            // through the imports above, while ChipTypes.round is called qualified.
            SolvatecChips.Primary(colors = ChipColors.primary(), sizes = small(), type = ChipTypes.round(), text = "Chips")
            SolvatecChips.Primary(colors = ChipColors.primary(), sizes = medium(), type = ChipTypes.round(), text = "Chips")
            SolvatecChips.Primary(colors = ChipColors.primary(), sizes = mediumPlus(), type = ChipTypes.round(), text = "Chips")
            SolvatecChips.Primary(colors = ChipColors.primary(), sizes = big(), type = ChipTypes.round(), text = "Chips")
        }
    }
}

/**
 * This preview uses an 800dp canvas, wider than the 600dp text preview.
 */
@Composable
@Preview(showBackground = true, widthDp = 800, showSystemUi = true)
private fun PrimaryImagePreview() {
    SolvatecTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // SolvatecChips sizes the icon from the chip's own preset, so it fits that padding.
            SolvatecChips.Primary(
                icon = rememberVectorPainter(Icons.Default.Add),
                colors = ChipColors.primary(),
                sizes = small(),
                type = ChipTypes.round(),
            )
            // No text is passed, so only the painter and the size preset set these chips apart.
            // Each rememberVectorPainter call caches its own painter for Icons.Default.Add across
            // recompositions.
            SolvatecChips.Primary(
                icon = rememberVectorPainter(Icons.Default.Add),
                colors = ChipColors.primary(),
                sizes = medium(),
                type = ChipTypes.round(),
            )
            SolvatecChips.Primary(
                icon = rememberVectorPainter(Icons.Default.Add),
                colors = ChipColors.primary(),
                sizes = mediumPlus(),
                type = ChipTypes.round(),
            )
            SolvatecChips.Primary(
                icon = rememberVectorPainter(Icons.Default.Add),
                colors = ChipColors.primary(),
                sizes = big(),
                type = ChipTypes.round(),
            )
        }
    }
}
