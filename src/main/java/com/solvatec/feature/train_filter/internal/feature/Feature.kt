/*
 * Assembles the train filter's store parameters: start builds the first state, messages go through
 * internalUpdater, and the given handler runs the resulting effects. The fresh state copies
 * filter.core into FilterState.Core and filter.selected into FilterState.Selected field by field.
 * A caller passes in the same effect handler that filterEffectHandler builds, so effects reach the
 * output callback or analytics.
 */
package com.solvatec.feature.train_filter.internal.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.core.presentation.entities.train.Tab
import com.solvatec.core.presentation.entities.train.TrainFilter
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun filterFeatureParams(
    filter: TrainFilter,
    buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    effectHandler: EffectHandler<FilterEffect, FilterMsg>,
): StoreParams<FilterState, FilterMsg, FilterEffect> = StoreParams(
    start = Start { given -> (given ?: FilterState(
        tabs = listOf(Tab.SETTINGS, Tab.SORTING),
        buyTripPersonal = buyTripPersonal,
        core = FilterState.Core(
            // default sorting paired with all available sortings
            Sorting.DEPARTURE_TIME to listOf(Sorting.DEPARTURE_TIME, Sorting.ARRIVAL_TIME, Sorting.DURATION, Sorting.PRICE),
            travelPolicy = filter.core.travelPolicy,
            departureCity = filter.core.departure,
            arrivalCity = filter.core.arrival,
            minPrice = filter.core.minPrice,
            maxPrice = filter.core.maxPrice,
            minDepartureTime = filter.core.minDepartureTime,
            maxDepartureTime = filter.core.maxDepartureTime,
            minArrivalTime = filter.core.minArrivalTime,
            maxArrivalTime = filter.core.maxArrivalTime,
            types = filter.core.types,
        ),
        selected = FilterState.Selected(
            sorting = filter.selected.sorting,
            travelPolicy = filter.selected.travelPolicy,
            minPrice = filter.selected.minPrice,
            maxPrice = filter.selected.maxPrice,
            minDepartureTime = filter.selected.minDepartureTime,
            maxDepartureTime = filter.selected.maxDepartureTime,
            minArrivalTime = filter.selected.minArrivalTime,
            maxArrivalTime = filter.selected.maxArrivalTime,
            type = filter.selected.type,
        )
    )) to emptySet() },
    update = Update { msg, state -> internalUpdater(msg, state) },
    effectHandlers = setOf(effectHandler)

)
