/*
 * Binds one card to the read-more callback, so a call with no arguments reports that card's id.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

private class OldLoadedItemMoreReadClick(
    private val onMoreReadClick: (Long) -> Unit,
    private val item: RoomsViewState.Content.Loaded.Card,
) : () -> Unit {
    override fun invoke() = onMoreReadClick(item.id)
}
