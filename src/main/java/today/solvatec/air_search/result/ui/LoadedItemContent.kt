/*
 * Renders the card at a given list position and reports its id when tapped.
 */
package today.solvatec.air_search.result.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
private fun LazyItemScope.LoadedItemContent(
    items: List<Card>,
    index: Int,
    onCardClick: (Long) -> Unit
) {
    // The index must lie within items, or this lookup throws.
    val data = items[index]

    AirResultCard(data, Modifier.clickable { onCardClick(data.id) })
}
