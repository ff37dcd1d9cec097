/*
 * Assembles the store parameters for the train detail screen: start builds or restores state and
 * launches the initial effects, update routes each message to the external or internal updater,
 * and the given handler runs every effect.
 */
package com.solvatec.feature.train_detail.internal.feature

import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A restored state is kept as is; only when none exists is a blank one built, with status
 * Preparing, empty route and cars, and a filter holding typeIndex. Either way the Detail request
 * and input observation start, so a restored screen reloads too. Messages neither external nor
 * internal throw.
 */
internal fun detailFeatureParams(
    searchId: String,
    trainId: String,
    trainNumber: String,
    trainName: String,
    typeIndex: Int?,
    travelPolicy: String,
    effectHandler: EffectHandler<DetailEffect, DetailInternalMsg>,
): StoreParams<DetailState, DetailMsg, DetailEffect> = StoreParams(
    start = Start { state ->
        (state ?: DetailState(
            trainId = trainId,
            searchId = searchId,
            trainNumber = trainNumber,
            trainName = trainName,
            statusOperation = Operation.Preparing,
            resultOperation = null,
            arrivalDate = null,
            arrivalDateLocal = null,
            departureDate = null,
            departureDateLocal = null,
            travelPolicy = travelPolicy,
            type = "",
            route = emptyList(),
            stationFrom = "",
            stationTo = "",
            employeesCount = 0,
            cars = emptyList(),
            filter = DetailState.Filter(
                typeIndex = typeIndex,
                multiIndex = true,
                filterTypes = emptySet(),
                types = emptySet(),
                filterCars = emptyList(),
            ),
        )) to setOf<DetailEffect>(
            DetailEffect.Detail(
                searchId = searchId,
                trainId = trainId,
            ),
            DetailEffect.ObserveInputEvent,
        )
    },
    update = Update { msg, state ->
        when(msg){
            is DetailExternalMsg -> externalUpdater(msg, state)
            is DetailInternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
