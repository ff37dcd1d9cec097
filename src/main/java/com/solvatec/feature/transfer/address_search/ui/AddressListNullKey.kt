package com.solvatec.feature.transfer.address_search.ui

/** Specialized lambda replacements for LazyScope keys/contentTypes */
internal object AddressListNullKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument and always returns null for every item.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
