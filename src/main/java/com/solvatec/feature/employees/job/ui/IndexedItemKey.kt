/*
 * Produces an item key by calling key with the index and the item stored there.
 */
package com.solvatec.feature.employees.job.ui

private class IndexedItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
