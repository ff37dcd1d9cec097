package com.solvatec.feature.transfer.search_result.ui

import com.solvatec.feature.transfer.common.Transfer

// Resolves the lazy list key of the item at the given index.
private class ItemKeyAt(private val key: (Transfer) -> Any?, private val items: List<Transfer>) : (Int) -> Any? {
    /**
     * An index outside items throws; keys returned must stay unique.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
