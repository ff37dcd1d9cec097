/*
 * Adapts a per-item content-type function into a lookup by index over a fixed list.
 */
package com.solvatec.feature.air_search.internal.result

class TicketItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * index must lie inside items, or the list access throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
