/*
 * Turns a per-card content-type function into an index-based one by looking up each index in the
 * captured items list.
 */
package com.solvatec.feature.hotel.result.list.ui

import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState

private class LoadedItemsContentTypeAt(
    private val contentType: (ListResultByRegionViewState.Content.Loaded.Card) -> Any?,
    private val items: List<ListResultByRegionViewState.Content.Loaded.Card>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
