/*
 * Adapts a per-item function into an index lookup: it takes the item at that index and applies the
 * function to it.
 */
package com.solvatec.feature.transfer.address_search.ui

internal class AddressListContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
