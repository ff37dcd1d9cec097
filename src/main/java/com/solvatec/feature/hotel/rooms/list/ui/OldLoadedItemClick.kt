/*
 * Binds one card to a click callback, so calling it with no arguments reports that card's id.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

private class OldLoadedItemClick(
    private val onClick: (Long) -> Unit,
    private val item: RoomsViewState.Content.Loaded.Card,
) : () -> Unit {
    override fun invoke() = onClick(item.id)
}
