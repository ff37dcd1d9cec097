/*
 * Shows six chip previews stacked 12dp apart inside SolvatecTheme. Each state appears three times:
 * with no outline or fill, with an outline only, and with a fill only. No entry sets both outlined
 * and filled, so the combined look does not appear here.
 */
package stg.design.components.components.two_line_chip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.components.two_line_chip.TwoLineState.ACTIVE
import stg.design.components.components.two_line_chip.TwoLineState.DEFAULT
import stg.design.sw.theme.SolvatecTheme

@Preview
@Composable
private fun TwoLineChipPreview() =
    SolvatecTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // With neither flag set, only the text shows: the title uses highestContrast and the
            // subtitle uses lowContrast, because filled is false.
            SolvatecTwoLineChip.TwoLineChip(
                title = "Title",
                subtitle = "SubTitle",
                state = ACTIVE,
                outlined = false,
                filled = false
            )

            SolvatecTwoLineChip.TwoLineChip(
                title = "Title",
                subtitle = "SubTitle",
                state = DEFAULT,
                outlined = false,
                filled = false
            )

            // The outline takes its color from the state, here the primary surface, while the text
            // keeps its unfilled colors.
            SolvatecTwoLineChip.TwoLineChip(
                title = "Title",
                subtitle = "SubTitle",
                state = ACTIVE,
                outlined = true,
                filled = false
            )

            SolvatecTwoLineChip.TwoLineChip(
                title = "Title",
                subtitle = "SubTitle",
                state = DEFAULT,
                outlined = true,
                filled = false
            )

            // Filled and ACTIVE is the only case that switches the text to inverse and noContrast,
            // on a primary surface background.
            SolvatecTwoLineChip.TwoLineChip(
                title = "Title",
                subtitle = "SubTitle",
                state = ACTIVE,
                outlined = false,
                filled = true
            )

            // The fill is highLight, but the text keeps highestContrast and lowContrast because
            // the switch needs ACTIVE.
            SolvatecTwoLineChip.TwoLineChip(
                title = "Title",
                subtitle = "SubTitle",
                state = DEFAULT,
                outlined = false,
                filled = true
            )
        }
    }
