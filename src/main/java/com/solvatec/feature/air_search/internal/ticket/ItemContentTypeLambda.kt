/*
 * Adapts a per-item content type function into an index lookup over items.
 */
package com.solvatec.feature.air_search.internal.ticket

internal class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType.invoke(items[index])
}
