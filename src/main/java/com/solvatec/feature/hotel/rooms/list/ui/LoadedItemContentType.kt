/*
 * Adapts a per-card content-type function to the index-based lookup a lazy list asks for by
 * fetching the card from items.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

private class LoadedItemContentType(
    private val contentType: (RoomsViewState.Content.Loaded.Card) -> Any?,
    private val items: List<RoomsViewState.Content.Loaded.Card>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
