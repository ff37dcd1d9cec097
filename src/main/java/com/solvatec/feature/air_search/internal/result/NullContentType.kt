/*
 * A content-type function that returns null for every item, whatever the item is.
 */
package com.solvatec.feature.air_search.internal.result

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
