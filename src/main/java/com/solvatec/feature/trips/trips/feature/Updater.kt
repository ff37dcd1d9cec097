/*
 * Reduces the trips screen's messages into a new TripsState plus a set of TripsEffect values, for
 * two paged lists, current and completed trips. Each list has its own page counter, page limit,
 * totals and three Operation statuses: initial, refresh and load-more. externalUpdater turns
 * user-side messages into requests by marking the matching operation Preparing and emitting a
 * fetch effect. internalUpdater folds the fetch results back in, advancing page counters and
 * setting Success or Failure. The Preparing marks are what disabledRefresh and disabledLoadMore
 * test, so another request for a list is dropped until the pending result for that list arrives.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.Update

/**
 * Handles messages that start work. Every branch returns the given state, possibly copied, paired
 * with the effects to run; an empty set means the message was ignored.
 */
internal val externalUpdater = Update<TripsState, TripsExternalMsg, TripsEffect> { msgExternal, state ->
    when (msgExternal) {
        // Resets both lists to page 1 with an unbounded page limit, so paging cannot block
        // load-more until a response supplies pageCount. The unfiltered totals are kept, while the
        // filtered totals go back to 0. Marking both initial operations Preparing also blocks
        // refresh and load-more until CompletedFetchTrips arrives.
        TripsExternalMsg.ClearFilters -> state.copy(
            currentTripsNextPage = 1,
            completedTripsNextPage = 1,
            currentTripsPageCount = Int.MAX_VALUE,
            completedTripsPageCount = Int.MAX_VALUE,
            currentTripsTotalCountWithFilters = 0,
            completedTripsTotalCountWithFilters = 0,
            filterEmployees = emptyList(),
            currentTripsInitialOperation = Operation.Preparing,
            completedTripsInitialOperation = Operation.Preparing,
            currentTripsRefreshOperation = null,
            completedTripsRefreshOperation = null,
            currentTripsMoreOperation = null,
            completedTripsMoreOperation = null,
        ) to setOf(TripsEffect.FetchTrips(forEmployees = emptyList()))

        TripsExternalMsg.RefreshCurrentTrips -> {
            // Dropped while any operation of the current list is still preparing, for example a
            // refresh requested while the first load is in flight.
            if (disabledRefresh(
                    initialOperation = state.currentTripsInitialOperation,
                    refreshOperation = state.currentTripsRefreshOperation,
                    moreOperation = state.currentTripsMoreOperation,
                )) {
                state to emptySet()
            } else {
                // CompletedRefreshCurrentTrips replaces this Preparing mark with Success or
                // Failure. The refresh uses the active employee filter.
                state.copy(currentTripsRefreshOperation = Operation.Preparing) to setOf(
                    TripsEffect.RefreshCurrentTrips(forEmployees = state.filterEmployees)
                )
            }
        }

        // Same rules as the current-list refresh, checked against the completed list's own
        // operations, so the two lists refresh independently.
        TripsExternalMsg.RefreshCompletedTrips -> {
            if (disabledRefresh(
                    initialOperation = state.completedTripsInitialOperation,
                    refreshOperation = state.completedTripsRefreshOperation,
                    moreOperation = state.completedTripsMoreOperation,
                )) {
                state to emptySet()
            } else {
                state.copy(completedTripsRefreshOperation = Operation.Preparing) to setOf(
                    TripsEffect.RefreshCompletedTrips(forEmployees = state.filterEmployees)
                )
            }
        }

        TripsExternalMsg.LoadMoreCurrentTrips -> {
            // Besides busy operations, paging stops once nextPage exceeds the page count. With
            // pageCount 3, pages 2 and 3 load after the first fetch, then nextPage is 4 and the
            // request is rejected.
            if (disabledLoadMore(
                    initialOperation = state.currentTripsInitialOperation,
                    refreshOperation = state.currentTripsRefreshOperation,
                    moreOperation = state.currentTripsMoreOperation,
                    nextPage = state.currentTripsNextPage,
                    limitByPage = state.currentTripsPageCount,
                )) {
                state to emptySet()
            } else {
                // Requests the page held in currentTripsNextPage. The counter advances only when
                // the response succeeds, so a failed page is requested again on the next
                // load-more.
                state.copy(currentTripsMoreOperation = Operation.Preparing) to setOf(
                    TripsEffect.FetchCurrentTripsForPage(
                        page = state.currentTripsNextPage,
                        forEmployees = state.filterEmployees,
                    )
                )
            }
        }

        // Mirrors the current-list load-more, using the completed list's counter and limit.
        TripsExternalMsg.LoadMoreCompletedTrips -> {
            if (disabledLoadMore(
                    initialOperation = state.completedTripsInitialOperation,
                    refreshOperation = state.completedTripsRefreshOperation,
                    moreOperation = state.completedTripsMoreOperation,
                    nextPage = state.completedTripsNextPage,
                    limitByPage = state.completedTripsPageCount,
                )) {
                state to emptySet()
            } else {
                state.copy(completedTripsMoreOperation = Operation.Preparing) to setOf(
                    TripsEffect.FetchCompletedTripsForPage(
                        page = state.completedTripsNextPage,
                        forEmployees = state.filterEmployees,
                    )
                )
            }
        }

        is TripsExternalMsg.OpenFilter -> {
            // Navigation is handed out as an output event carrying the current filter, so the
            // filter screen can start from it; state is unchanged.
            state to setOf(
                TripsEffect.SendOutputEvent(
                    event = TripsOutputEvent.OpenFilter(filterEmployees = state.filterEmployees)
                )
            )
        }

        is TripsExternalMsg.OpenTrip -> {
            // Forwards the trip id through an output event without touching state.
            state to setOf(
                TripsEffect.SendOutputEvent(
                    event = TripsOutputEvent.OpenTrip(tripId = msgExternal.tripId)
                )
            )
        }

        is TripsExternalMsg.ProcessAnalyticEvent -> {
            // Analytics events pass straight through as an effect.
            state to setOf(TripsEffect.SendAnalyticsEvent(event = msgExternal.event))
        }
    }
}

// Refresh is skipped while any of the initial, refresh and load-more operations is preparing.
private inline fun disabledRefresh(
    initialOperation: Operation<Unit, Unit>,
    refreshOperation: Operation<Unit, Unit>?,
    moreOperation: Operation<Unit, Unit>?,
): Boolean = initialOperation.isPreparing ||
        refreshOperation?.isPreparing == true || moreOperation?.isPreparing == true

// Load-more is skipped while any operation is preparing or no further page is available.
private inline fun disabledLoadMore(
    initialOperation: Operation<Unit, Unit>,
    refreshOperation: Operation<Unit, Unit>?,
    moreOperation: Operation<Unit, Unit>?,
    nextPage: Int,
    limitByPage: Int,
): Boolean = initialOperation.isPreparing ||
        refreshOperation?.isPreparing == true || moreOperation?.isPreparing == true ||
        nextPage > limitByPage

/**
 * Handles the results of the effects above and filter changes. Only ChangeFilterRules issues a new
 * fetch, restarting loading; CompletedFetchTrips emits analytics, and the other branches emit
 * nothing.
 */
internal val internalUpdater = Update<TripsState, TripsInternalMsg, TripsEffect> { msgInternal, state ->
    when (msgInternal) {
        is TripsInternalMsg.CompletedFetchTrips -> {

            // fold maps the failure branch to null, so a null here means that request failed. The
            // current and completed responses are independent: one can succeed while the other
            // fails.
            val currentResponse = msgInternal.currentResponse.fold({ null }, { it })
            val completedResponse = msgInternal.completedResponse.fold({ null }, { it })

            // A failed side keeps its page counter and page limit, but its list becomes empty and
            // its initial operation becomes Failure. Totals go to the without-filters field when
            // no employee is filtered and to the with-filters field otherwise. For example, with
            // no filter and totalCount 40, the unfiltered total becomes 40 and the filtered one
            // keeps its old value. All refresh and load-more marks are cleared, and both
            // ContentLoaded analytics events are emitted whatever the outcome.
            state.copy(
                currentTripsNextPage = if (currentResponse == null) state.currentTripsNextPage else (state.currentTripsNextPage + 1),
                completedTripsNextPage = if (completedResponse == null) state.completedTripsNextPage else (state.completedTripsNextPage + 1),
                currentTripsPageCount = currentResponse?.pageCount ?: state.currentTripsPageCount,
                completedTripsPageCount = completedResponse?.pageCount ?: state.completedTripsPageCount,
                currentTrips = currentResponse?.trips ?: emptyList(),
                completedTrips = completedResponse?.trips ?: emptyList(),
                currentTripsTotalCountWithoutFilters = currentResponse?.totalCount?.takeIf { state.filterEmployees.isEmpty() }
                    ?: state.currentTripsTotalCountWithoutFilters,
                completedTripsTotalCountWithoutFilters = completedResponse?.totalCount?.takeIf { state.filterEmployees.isEmpty() }
                    ?: state.completedTripsTotalCountWithoutFilters,
                currentTripsTotalCountWithFilters = currentResponse?.totalCount?.takeIf { state.filterEmployees.isNotEmpty() }
                    ?: state.currentTripsTotalCountWithFilters,
                completedTripsTotalCountWithFilters = completedResponse?.totalCount?.takeIf { state.filterEmployees.isNotEmpty() }
                    ?: state.completedTripsTotalCountWithFilters,
                currentTripsInitialOperation = if (currentResponse != null) Operation.Success(Unit) else Operation.Failure(Unit),
                completedTripsInitialOperation = if (completedResponse != null) Operation.Success(Unit) else Operation.Failure(Unit),
                currentTripsMoreOperation = null,
                completedTripsMoreOperation = null,
                currentTripsRefreshOperation = null,
                completedTripsRefreshOperation = null,
            ) to setOf(
                TripsEffect.SendAnalyticsEvent(event = AnalyticEvent.Trips.Current.ContentLoaded),
                TripsEffect.SendAnalyticsEvent(event = AnalyticEvent.Trips.Completed.ContentLoaded),
            )
        }

        is TripsInternalMsg.CompletedFetchCurrentTripsForPage -> {
            val currentResponse = msgInternal.response.fold({ null }, { it })

            // Appends the new page to the existing list; on failure nothing is appended. The more
            // operation then becomes Failure, which ends the Preparing block, so load-more can be
            // retried for the same page.
            state.copy(
                currentTripsNextPage = if (currentResponse == null) state.currentTripsNextPage else state.currentTripsNextPage + 1,
                currentTripsPageCount = currentResponse?.pageCount ?: state.currentTripsPageCount,
                currentTrips = state.currentTrips + (currentResponse?.trips ?: emptyList()),
                currentTripsTotalCountWithoutFilters = currentResponse?.totalCount?.takeIf { state.filterEmployees.isEmpty() }
                    ?: state.currentTripsTotalCountWithoutFilters,
                currentTripsTotalCountWithFilters = currentResponse?.totalCount?.takeIf { state.filterEmployees.isNotEmpty() }
                    ?: state.currentTripsTotalCountWithFilters,
                currentTripsMoreOperation = if (currentResponse != null) Operation.Success(Unit) else Operation.Failure(Unit),
            ) to setOf()
        }

        is TripsInternalMsg.CompletedFetchCompletedTripsForPage -> {
            val completedResponse = msgInternal.response.fold({ null }, { it })

            // Same appending rule as the current-list page result, applied to the completed list's
            // counter, limit and totals.
            state.copy(
                completedTripsNextPage = if (completedResponse == null) state.completedTripsNextPage else state.completedTripsNextPage + 1,
                completedTripsPageCount = completedResponse?.pageCount ?: state.completedTripsPageCount,
                completedTrips = state.completedTrips + (completedResponse?.trips ?: emptyList()),
                completedTripsTotalCountWithoutFilters = completedResponse?.totalCount?.takeIf { state.filterEmployees.isEmpty() }
                    ?: state.completedTripsTotalCountWithoutFilters,
                completedTripsTotalCountWithFilters = completedResponse?.totalCount?.takeIf { state.filterEmployees.isNotEmpty() }
                    ?: state.completedTripsTotalCountWithFilters,
                completedTripsMoreOperation = if (completedResponse != null) Operation.Success(Unit) else Operation.Failure(Unit),
            ) to setOf()
        }

        is TripsInternalMsg.CompletedRefreshCurrentTrips -> {
            val currentResponse = msgInternal.response.fold({ null }, { it })

            // Replaces the list with the refreshed one and sets the next page to 2, so the
            // following load-more asks for page 2. The initial operation takes the refresh result
            // as well, and any load-more status is dropped.
            state.copy(
                currentTripsNextPage = 2,
                currentTripsPageCount = currentResponse?.pageCount ?: state.currentTripsPageCount,
                currentTrips = currentResponse?.trips ?: emptyList(),
                currentTripsTotalCountWithoutFilters = currentResponse?.totalCount?.takeIf { state.filterEmployees.isEmpty() }
                    ?: state.currentTripsTotalCountWithoutFilters,
                currentTripsTotalCountWithFilters = currentResponse?.totalCount?.takeIf { state.filterEmployees.isNotEmpty() }
                    ?: state.currentTripsTotalCountWithFilters,
                currentTripsRefreshOperation = if (currentResponse != null) Operation.Success(Unit) else Operation.Failure(Unit),
                currentTripsInitialOperation = if (currentResponse != null) Operation.Success(Unit) else Operation.Failure(Unit),
                currentTripsMoreOperation = null,
            ) to setOf()
        }

        is TripsInternalMsg.CompletedRefreshCompletedTrips -> {
            val completedResponse = msgInternal.response.fold({ null }, { it })

            // Mirrors the current-list refresh result for the completed list; on failure the
            // completed list is emptied.
            state.copy(
                completedTripsNextPage = 2,
                completedTripsPageCount = completedResponse?.pageCount ?: state.completedTripsPageCount,
                completedTrips = completedResponse?.trips ?: emptyList(),
                completedTripsTotalCountWithoutFilters = completedResponse?.totalCount?.takeIf { state.filterEmployees.isEmpty() }
                    ?: state.completedTripsTotalCountWithoutFilters,
                completedTripsTotalCountWithFilters = completedResponse?.totalCount?.takeIf { state.filterEmployees.isNotEmpty() }
                    ?: state.completedTripsTotalCountWithFilters,
                completedTripsRefreshOperation = if (completedResponse != null) Operation.Success(Unit) else Operation.Failure(Unit),
                completedTripsInitialOperation = if (completedResponse != null) Operation.Success(Unit) else Operation.Failure(Unit),
                completedTripsMoreOperation = null,
            ) to setOf()
        }

        is TripsInternalMsg.ChangeFilterRules -> {
            // Same reset as ClearFilters, but it stores the new employee list, and the fetch
            // effect uses that list rather than the filter held in the old state.
            state.copy(
                currentTripsNextPage = 1,
                completedTripsNextPage = 1,
                currentTripsPageCount = Int.MAX_VALUE,
                completedTripsPageCount = Int.MAX_VALUE,
                currentTripsTotalCountWithFilters = 0,
                completedTripsTotalCountWithFilters = 0,
                filterEmployees = msgInternal.newFilterEmployees,
                currentTripsInitialOperation = Operation.Preparing,
                completedTripsInitialOperation = Operation.Preparing,
                currentTripsRefreshOperation = null,
                completedTripsRefreshOperation = null,
                currentTripsMoreOperation = null,
                completedTripsMoreOperation = null,
            ) to setOf(TripsEffect.FetchTrips(forEmployees = msgInternal.newFilterEmployees))
        }
    }
}
