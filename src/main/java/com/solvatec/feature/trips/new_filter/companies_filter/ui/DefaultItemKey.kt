package com.solvatec.feature.trips.new_filter.companies_filter.ui

/**
 * Returns null as the key, whatever item is passed.
 */
internal object DefaultItemKey : (Any?) -> Nothing? {
	override fun invoke(p1: Any?): Nothing? = null
}
