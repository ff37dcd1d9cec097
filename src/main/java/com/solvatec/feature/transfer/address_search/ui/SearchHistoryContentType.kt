/*
 * Applies the content-type function to the history item found at the given index.
 */
package com.solvatec.feature.transfer.address_search.ui

internal class SearchHistoryContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
