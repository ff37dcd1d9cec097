/*
 * Calls externalUpdater with a load-more of current trips while the next page is already being
 * fetched, and checks that the state comes back unchanged with no effects.
 */
package com.solvatec.trips

import com.solvatec.core.presentation.Operation
import com.solvatec.feature.trips.trips.feature.TripsExternalMsg
import com.solvatec.feature.trips.trips.feature.TripsState
import com.solvatec.feature.trips.trips.feature.externalUpdater
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * With tripsEnable off, the old trips list asks for each page once; a load-more while the next
 * page still loads asks for nothing, so the page is not appended twice.
 */
class OldTripsUpdateTest {
    /**
     * currentTripsMoreOperation is Preparing, which marks page 2 of 3 as being fetched; the
     * initial loads have succeeded and no refresh is running, so only the pending load-more can
     * account for an empty result.
     */
    private val loadingPage2 = TripsState(
        currentTripsNextPage = 2,
        completedTripsNextPage = 2,
        currentTripsPageCount = 3,
        completedTripsPageCount = 1,
        currentTripsTotalCountWithoutFilters = 25,
        completedTripsTotalCountWithoutFilters = 1,
        currentTripsTotalCountWithFilters = 0,
        completedTripsTotalCountWithFilters = 0,
        filterEmployees = emptyList(),
        currentTripsInitialOperation = Operation.Success(Unit),
        completedTripsInitialOperation = Operation.Success(Unit),
        currentTripsMoreOperation = Operation.Preparing,
        completedTripsMoreOperation = null,
        currentTripsRefreshOperation = null,
        completedTripsRefreshOperation = null,
    )

    @Test
    fun loadMoreWhileThePageLoadsRequestsNothing() {
        // externalUpdater returns the new state together with a set of effects, and an empty set
        // means no request is sent.
        val (state, effects) = externalUpdater(TripsExternalMsg.LoadMoreCurrentTrips, loadingPage2)

        assertEquals(emptySet<Any>(), effects)
        // The state has to be equal to the input, so currentTripsNextPage stays at 2 and is not
        // moved on to 3.
        assertEquals(loadingPage2, state)
    }
}
