package com.solvatec.feature.trips.list.ui

// Maps a list index to the key of the item at that index.
class ItemKeyAt<T>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {
    /**
     * index must lie within items, or List.get throws IndexOutOfBoundsException; key must return
     * non-null.
     */
    override fun invoke(index: Int): Any {
        return key(
            items[index],
        )
    }
}
