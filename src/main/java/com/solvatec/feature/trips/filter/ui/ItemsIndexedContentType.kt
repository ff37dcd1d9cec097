/*
 * Supplies lazy list content types by index, returning null for every item.
 */
package com.solvatec.feature.trips.filter.ui

private class ItemsIndexedContentType<T>(
    private val items: List<T>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return items[index]?.let { return null }
    }
}
