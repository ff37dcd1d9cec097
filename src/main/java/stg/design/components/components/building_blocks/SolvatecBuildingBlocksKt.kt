/*
 * Renders the counter chip inside SolvatecTheme for the IDE preview, with count 11 so the badge
 * shows and a no-op click.
 */
package stg.design.components.components.building_blocks

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import stg.design.sw.theme.SolvatecTheme

@Preview
@Composable
private fun SolvatecBuildingBlocksPreview() {
    SolvatecTheme {
       SolvatecBuildingBlocks.ChipsWithCounter(
           count = 11,
           onClick = { }
       )
    }
}
