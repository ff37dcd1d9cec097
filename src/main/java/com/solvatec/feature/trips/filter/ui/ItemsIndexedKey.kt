/*
 * Adapts an index-and-item key function into an index-only key lookup.
 */
package com.solvatec.feature.trips.filter.ui

private class ItemsIndexedKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
