/*
 * Turns a per-card key function into an index-based lookup over the captured list, so an index
 * outside it throws.
 */
package com.solvatec.feature.hotel.result.list.ui

import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState

private class LoadedItemsKeyAt(
    private val key: (ListResultByRegionViewState.Content.Loaded.Card) -> Any,
    private val items: List<ListResultByRegionViewState.Content.Loaded.Card>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
