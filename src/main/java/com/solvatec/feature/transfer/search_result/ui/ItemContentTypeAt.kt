package com.solvatec.feature.transfer.search_result.ui

import com.solvatec.feature.transfer.common.Transfer

// Resolves the lazy list content type of the item at the given index.
private class ItemContentTypeAt(private val contentType: (Transfer) -> Any?, private val items: List<Transfer>) : (Int) -> Any? {
    /**
     * Items with equal content types can reuse each other's compositions.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
