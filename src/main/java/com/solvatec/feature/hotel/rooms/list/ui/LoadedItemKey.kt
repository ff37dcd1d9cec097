/*
 * Turns a per-card key function into an index-based key lookup, and an index outside items throws.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

private class LoadedItemKey(
    private val key: (RoomsViewState.Content.Loaded.Card) -> Any,
    private val items: List<RoomsViewState.Content.Loaded.Card>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
