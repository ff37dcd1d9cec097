package com.solvatec.feature.transfer.search_result.ui

// Default item key: no key for any item.
private object NullItemKey : (Any?) -> Nothing? {
    /**
     * Returning null makes the lazy list key each item by its position.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
