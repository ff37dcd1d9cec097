/*
 * Adapts a per-item content-type function into one taking a list index instead.
 */
package today.solvatec.air_search.result.ui

private class ItemContentTypeLambda(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
