/*
 * Unit-tests internalUpdater on a train list with two trains. Train 1 departs first and costs
 * 3000, and train 2 departs later and costs 1000, so sorting by departure gives 1, 2 and sorting
 * by price gives 2, 1. The first FilterApply switches to price sorting. The second applies the
 * resulting selection with maxPrice 3000 added. The expected order 2, 1 shows that the bound keeps
 * the chosen price sorting.
 */
package com.solvatec.train

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.feature.train_list.internal.feature.ListInternalMsg
import com.solvatec.feature.train_list.internal.feature.ListState
import com.solvatec.feature.train_list.internal.feature.internalUpdater
import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The filtered trains keep the sorting that the user chose when a later apply sets a bound.
 */
class TrainListUpdateTest {
    /**
     * Builds a train with one Kupe car of ten free places at the given cost. Its arrival value is
     * the departure plus 480, and its travel policy applies.
     */
    private fun train(id: Int, departure: Int, cost: Float) = ListState.Train(
        trainId = id, trainName = "", trainNumber = "$id", travelTime = null,
        arrivalDate = null, arrivalDateLocal = null, arrivalDateLocalOfDay = departure + 480,
        departureDate = null, departureDateLocal = null, departureDateLocalOfDay = departure,
        route = emptyList(), stationFrom = "", stationTo = "",
        cars = listOf(ListState.Train.Car(freePlaces = 10, minimalCost = cost, type = "Kupe", typeIndex = 0)),
        travelPolicy = ListState.Train.TravelPolicy(errors = null, apply = true),
    )

    /**
     * The starting selection sorts by departure time and sets no bounds.
     */
    private val selected = TrainFilter.Selected(Sorting.DEPARTURE_TIME, "", null, null, null, null, null, null, emptyList())

    /**
     * Listed in departure order: 480 before 600.
     */
    private val trains = listOf(train(1, 480, 3000f), train(2, 600, 1000f))

    /**
     * Both trains are listed and shown. The core's price bounds, 1000 to 3000, and departure
     * bounds, 480 to 600, match the two trains.
     */
    private val listed = ListState(
        buyTripPersonal = AccountResponse.Rights.BuyTripPersonal.UNLIMITED,
        header = ListState.Header(ListState.Header.Stations(Operation.Success(Unit), emptyList()), null, null, LocalDateTime(2025, 6, 2, 0, 0), 1, ""),
        searchId = "search",
        employeesCount = 1,
        filter = TrainFilter(
            core = TrainFilter.Core(Sorting.PRICE to Sorting.entries, emptyList(), "", "", 1000f, 3000f, 480, 600, 960, 1080, setOf("Kupe")),
            selected = selected,
        ),
        trains = trains,
        filterTrains = trains,
    )

    @Test
    fun aPriceBoundSetAfterSortingByPriceKeepsTheCheapestTrainFirst() {
        // The updater returns a pair, and the second element is ignored in both calls.
        val (byPrice, _) = internalUpdater(ListInternalMsg.FilterApply(selected.copy(sorting = Sorting.PRICE)), listed)
        // The new selection is built from the first result's selected filter, so it keeps price
        // sorting.
        val (bounded, _) = internalUpdater(ListInternalMsg.FilterApply(byPrice.filter.selected.copy(maxPrice = 3000f)), byPrice)

        // By price the cheaper train 2 comes first. The 3000 bound still keeps train 1, at exactly
        // 3000.
        assertEquals(listOf(2, 1), bounded.filterTrains.map { it.trainId })
    }
}
