/*
 * Builds the store parameters that wire the place feature together. Start creates or restores the
 * state and requests the seat places. Update splits messages between the external and internal
 * updaters. The single effect handler passed in performs the resulting effects and feeds
 * PlaceInternalMsg back in.
 */
package com.solvatec.feature.train_place.internal.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.PlaceFeatureContext
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * featureContext seeds a fresh state and also builds the first Places effect, so both refer to the
 * same search, train and car.
 */
internal fun placeFeatureParams(
    featureContext: PlaceFeatureContext,
    effectHandler: EffectHandler<PlaceEffect, PlaceInternalMsg>
) = StoreParams<PlaceState, PlaceMsg, PlaceEffect>(
    start = Start {
        // A non-null argument is a kept state and is reused unchanged. Otherwise the state is
        // filled from the context with Preparing status, an empty firm name, a tariff with both
        // flags false and three empty lists, and no schema yet.
        val state = it ?: PlaceState(
            statusOperation = Operation.Preparing,
            searchId = featureContext.searchId,
            trainId = featureContext.trainId,
            trainNumber = featureContext.trainNum,
            trainName = featureContext.trainName,
            carId = featureContext.carId,
            carNumber = featureContext.carNum,
            carType = featureContext.carType,
            carTypeShow = featureContext.carTypeShow,
            classService = featureContext.carClass,
            seats = featureContext.seats,
            services = featureContext.services,
            twoFloor = featureContext.twoFloor,
            route = featureContext.route,
            stationFrom = featureContext.stationFrom,
            stationTo = featureContext.stationTo,
            departureDate = featureContext.departureDate,
            departureDateLocal = featureContext.departureDateLocal,
            arrivalDate = featureContext.arrivalDate,
            arrivalDateLocal = featureContext.arrivalDateLocal,
            employeesCount = featureContext.employeesCount,
            travelPolicy = featureContext.travelPolicy,
            firmName = "",
            placesTariff = PlaceState.PlacesTariff(false, false, emptyList(), emptyList(), emptyList()),
            schema = null
        )
        // Places is requested on every start, including a restored one, and it uses the context
        // ids rather than the ones held in the state.
        state to setOf(
            PlaceEffect.Places(
                searchId = featureContext.searchId,
                trainId = featureContext.trainId,
                carNum = featureContext.carNum,
                carId = featureContext.carId,
            )
        )
    },
    update = Update { message, state ->
        when (message) {
            is PlaceExternalMsg -> externalUpdater(message, state)
            is PlaceInternalMsg -> internalUpdater(message, state)
            else -> error("Unknown type $message")
        }
    },
    effectHandlers = setOf(effectHandler)
)
