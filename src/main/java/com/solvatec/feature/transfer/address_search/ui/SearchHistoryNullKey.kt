/*
 * Ignores its argument and returns null for any item passed in.
 */
package com.solvatec.feature.transfer.address_search.ui

internal object SearchHistoryNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
