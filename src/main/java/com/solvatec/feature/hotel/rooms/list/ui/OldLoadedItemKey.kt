/*
 * Resolves a lazy-list index to a key by applying the key function to the card stored at that
 * index.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

private class OldLoadedItemKey(
    private val key: (RoomsViewState.Content.Loaded.Card) -> Any,
    private val items: List<RoomsViewState.Content.Loaded.Card>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
