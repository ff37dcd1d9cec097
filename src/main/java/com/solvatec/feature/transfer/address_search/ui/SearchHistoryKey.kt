/*
 * Applies the key function to the history item found at the given index.
 */
package com.solvatec.feature.transfer.address_search.ui

internal class SearchHistoryKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
