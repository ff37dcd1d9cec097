/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.solvatec.feature.hotel.result.list.ui

private object LoadedItemsNullContentType : (Any?) -> Nothing? {

    override fun invoke(p1: Any?): Nothing? = null
}
