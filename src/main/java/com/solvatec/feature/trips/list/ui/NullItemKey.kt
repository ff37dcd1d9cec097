package com.solvatec.feature.trips.list.ui

// Yields null for every list item.
object NullItemKey : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument; any input, including null, gives null.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
