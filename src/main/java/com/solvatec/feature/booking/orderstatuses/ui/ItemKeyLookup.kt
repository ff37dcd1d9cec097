/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.solvatec.feature.booking.orderstatuses.ui

private class ItemKeyLookup(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (index: Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
