/*
 * Maps a list index to its item's content type by looking up the item at that index and passing it
 * to the given function.
 */
package com.solvatec.feature.favorite.ui

class ItemContentTypeLookup<T : Any>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
