package com.solvatec.feature.trips.new_filter.companies_filter.ui

/**
 * Returns null as the content type, whatever item is passed.
 */
internal object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
