/*
 * Turns a per-analytic key function into an index-based key lookup over the same items list.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState

internal class ItemKey(
    private val key: (ListViewState.Loaded.Analytic) -> Any,
    private val items: List<ListViewState.Loaded.Analytic>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
