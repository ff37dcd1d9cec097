/*
 * Turns a per-item key function into one taking a list position.
 */
package today.solvatec.air_search.result.ui

private class ItemKeyLambda(
    val key: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
