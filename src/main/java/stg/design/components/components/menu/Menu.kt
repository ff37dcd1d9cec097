/*
 * Registers Compose design-time previews for the menu samples, each wrapped in SolvatecTheme so
 * the samples pick up theme values when rendered in the preview pane.
 */
package stg.design.components.components.menu

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.sw.theme.SolvatecTheme

@Preview
@Composable
private fun ItemPreview() {
    SolvatecTheme {
        // A fixed 300.dp width gives the single item a bounded width in the preview.
        MenuItemSample(
            modifier = Modifier
                .width(300.dp),
        )
    }
}

@Preview
@Composable
private fun BlockPreview() {
    SolvatecTheme {
        MenuBlockSample()
    }
}

@Preview
@Composable
private fun InformationBlockPreview() {
    SolvatecTheme {
        MenuBlockWithInformationSample()
    }
}

@Preview
@Composable
private fun FavouritePreview() {
    SolvatecTheme {
        MenuBlockFavouritesSample()
    }
}

@Preview
@Composable
private fun CellRowUniversalPreview() {
    SolvatecTheme {
        // Same sample as BlockPreview but with cellType set explicitly, so the CellRowUniversal
        // variant gets its own preview.
        MenuBlockSample(cellType = MenuCellType.CellRowUniversal)
    }
}
