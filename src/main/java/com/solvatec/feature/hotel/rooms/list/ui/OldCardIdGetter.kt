/*
 * Returns a loaded room card's id as a Long, through a stateless singleton function object.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

private object OldCardIdGetter : (RoomsViewState.Content.Loaded.Card) -> Long {
    override fun invoke(card: RoomsViewState.Content.Loaded.Card): Long = card.id
}
