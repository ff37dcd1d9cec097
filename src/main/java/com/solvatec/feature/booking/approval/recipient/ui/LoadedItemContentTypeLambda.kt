package com.solvatec.feature.booking.approval.recipient.ui

// Maps an item index to the content type of the item at that position.
class LoadedItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException if index is outside the bounds of items.
     */
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
