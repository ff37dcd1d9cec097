/*
 * A closed set of search analytics triggers, holding the single object case
 * ClosedModalNumberOfGuests.
 */
package com.solvatec.feature.hotel.search.feature

sealed class SearchAnalyticTrigger {
    data object ClosedModalNumberOfGuests : SearchAnalyticTrigger()
}
