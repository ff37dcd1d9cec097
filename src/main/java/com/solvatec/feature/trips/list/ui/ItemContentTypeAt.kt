package com.solvatec.feature.trips.list.ui

// Maps a list index to the content type of the item at that index.
class ItemContentTypeAt<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {
    /**
     * index must lie within items, or List.get throws; a null content type is passed through.
     */
    override fun invoke(index: Int): Any? {
        return contentType(
            items[index],
        )
    }
}
