/*
 * Content-type function that ignores its argument and returns null for every item.
 */
package com.solvatec.feature.expense_list.internal.ui

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
