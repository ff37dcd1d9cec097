/*
 * Supplies a content-type function that returns null for every item.
 */
package com.solvatec.feature.favorite.ui

object DefaultItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
