/*
 * Draws the room card at a given lazy-list index and turns its click and read-more taps into calls
 * that carry that card's id.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

private class LoadedItemContent(
    private val items: List<RoomsViewState.Content.Loaded.Card>,
    private val onClick: (Long) -> Unit,
    private val onMoreReadClick: (Long) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, because an index outside it throws.
        val item = items[index]
        RoomCard(
            state = item,
            onClick = { onClick(item.id) },
            onMoreReadClick = { onMoreReadClick(item.id) },
        )
    }
}
