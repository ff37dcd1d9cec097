package com.solvatec.feature.trips.new_filter.searching_filter.store

/**
 * Marker interface for messages related to the search filter.
 */
interface SearchFilterMsg
