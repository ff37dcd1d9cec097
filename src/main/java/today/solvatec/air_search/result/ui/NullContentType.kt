/*
 * Content-type function that yields null for every item it receives.
 */
package today.solvatec.air_search.result.ui

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(index: Any?) = null
}
