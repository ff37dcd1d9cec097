/*
 * Singleton function object returning a loaded card's Long id, shaped to fit LoadedItemsKeyAt's
 * key parameter.
 */
package com.solvatec.feature.hotel.result.list.ui

import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState

private object LoadedCardIdGetter : (ListResultByRegionViewState.Content.Loaded.Card) -> Long {
    override fun invoke(card: ListResultByRegionViewState.Content.Loaded.Card): Long = card.id
}
