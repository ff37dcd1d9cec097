/*
 * Builds the train search store parameters: start chooses the initial state and startup effects,
 * updates go to updater, and the given handler runs the effects.
 */
package com.solvatec.feature.train_search.internal.feature

import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.TrainStation

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.now

/**
 * A non-null restored state is kept as it is. Otherwise stations come from init when it is
 * present, with blank hint and baseCode, the date is now and employeesCount is 1.
 */
internal fun searchFeatureParams(
    init: SearchInitialValues.Train?,
    effectHandler: EffectHandler<in SearchEffect, out SearchMsg>
): StoreParams<SearchState, SearchMsg, SearchEffect> = StoreParams(
    start = Start { state ->
        val defaultState = state ?: SearchState(
            stations = SearchState.Stations(
                statusOperation = Operation.Preparing,
                stations = listOf()
            ),
            checkStationFrom = init?.run { TrainStation(name = departure, code = departureCode, hint = "", baseCode = "") },
            checkStationTo = init?.run { TrainStation(name = arrival, code = arrivalCode, hint = "", baseCode = "") },
            checkInDate = LocalDateTime.now(),
            employeesCount = 1,
            resultOperation = null,
            textSearchStations = "",
        )
        // Startup requests stations for an empty query and the service info, and starts observing
        // input events.
        defaultState to setOf(
            SearchEffect.Stations(""),
            SearchEffect.GetServiceInfo,
            SearchEffect.ObserveInputEvent,
        )
    },
    update = Update { msg, state ->
        updater(msg, state)
    },
    effectHandlers = setOf(effectHandler)
)
