/*
 * Shows the selection box in the IDE preview under the Solvatec theme by stacking two instances.
 * One is fully populated and selected; the other has only main text and is unselected, so both
 * border colors and the optional-slot layouts can be checked side by side.
 */
@file:JvmName("SelectionBoxKt")

package stg.design.components.components.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import stg.design.components.R
import stg.design.components.wrappers.IconPainter
import stg.design.sw.theme.SolvatecTheme

/**
 * Both previews render the same function; the second only adds a background color, which is not
 * drawn while showBackground is false.
 */
@Preview(
    name = "Selection Box Default",
    showBackground = false,
)
@Preview(
    name = "Selection Box Dark",
    showBackground = false,
    backgroundColor = 0xFF_00000,
)
@Composable
private fun SelectionBoxPreview() {
    SolvatecTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(
                12.dp,
                Alignment.CenterVertically
            )
        ) {
            // onClick is a no-op, so tapping in interactive preview never changes selected.
            DesignSystemSelectionBox.SelectionBox(
                modifier = Modifier.fillMaxWidth(),
                selected = true,
                painter = IconPainter.Icon(painterResource(id = R.drawable.sw_track_uprated)),
                topText = "Top",
                mainText = "Main",
                bottomText = "Bottom",
                onClick = {},
            )

            // A null painter and null top and bottom text exercise the branches that skip those
            // slots.
            DesignSystemSelectionBox.SelectionBox(
                modifier = Modifier.fillMaxWidth(),
                selected = false,
                painter = null,
                topText = null,
                mainText = "Main",
                bottomText = null,
                onClick = {},
            )
        }
    }
}
