/*
 * Adapts a per-item key function into a lookup by index over a fixed list.
 */
package com.solvatec.feature.air_search.internal.result

class TicketItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * An index outside items throws from the list access.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
