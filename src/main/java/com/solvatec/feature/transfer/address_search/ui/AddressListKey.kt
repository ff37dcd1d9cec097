/*
 * Turns an item-to-key function into an index-to-key function by looking up the item at that
 * index.
 */
package com.solvatec.feature.transfer.address_search.ui

internal class AddressListKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
