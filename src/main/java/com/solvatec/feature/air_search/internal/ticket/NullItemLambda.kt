package com.solvatec.feature.air_search.internal.ticket

// Default content type for list items: none.
internal object NullItemLambda : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
