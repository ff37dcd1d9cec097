/*
 * Adapts a per-analytic content-type function to the index-based lookup a lazy list uses, by
 * reading items[index].
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState

internal class ItemContentType(
    private val contentType: (ListViewState.Loaded.Analytic) -> Any?,
    private val items: List<ListViewState.Loaded.Analytic>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
