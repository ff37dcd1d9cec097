/*
 * Renders one card from a fixed list inside a lazy list item scope, binding the click and
 * read-more callbacks to that card before handing them to OldRoomCard.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

class OldLoadedCardItem(
    private val items: List<RoomsViewState.Content.Loaded.Card>,
    private val onClick: (RoomsViewState.Content.Loaded.Card) -> Unit,
    private val onMoreReadClick: (RoomsViewState.Content.Loaded.Card) -> Unit,
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must fall within items, or the lookup throws.
        val item = items[index]
        // Remembered by callback and item, so recomposition reuses the same lambda until either
        // changes.
        val onClick = remember(onClick, item) { { onClick(item) } }
        val onMoreReadClick = remember(onMoreReadClick, item) { { onMoreReadClick(item) } }
        OldRoomCard(
            state = item,
            onClick = onClick,
            onMoreReadClick = onMoreReadClick,
        )
    }
}
