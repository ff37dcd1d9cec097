package com.solvatec.feature.booking.approval.recipient.ui

// Default content type for list items: every item maps to null.
object LoadedItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Null for every item puts all items in one content type, the same as omitting contentType.
     */
    override fun invoke(item: Any?): Any? = null
}
