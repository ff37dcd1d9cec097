/*
 * Maps a list index to a key by passing the item at that index to the key function.
 */
package com.solvatec.feature.favorite.ui

class ItemKeyLookup<T : Any>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
