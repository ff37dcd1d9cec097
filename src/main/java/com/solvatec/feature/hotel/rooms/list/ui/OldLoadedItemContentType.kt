/*
 * Looks up the card at a list index and returns whatever content type the supplied function gives
 * for that card.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

private class OldLoadedItemContentType(
    private val contentType: (RoomsViewState.Content.Loaded.Card) -> Any?,
    private val items: List<RoomsViewState.Content.Loaded.Card>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
