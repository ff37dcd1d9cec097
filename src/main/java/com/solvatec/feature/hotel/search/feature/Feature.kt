/*
 * Builds the hotel search store parameters. Start takes a restored state or a fresh default and
 * launches input observation and service-info loading, update sends each message to the external
 * or internal updater, and the given effect handler performs the effects.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.feature.hotel.common.entities.PlaceInfo

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import kotlinx.datetime.LocalTime

fun searchStoreParams(
    init: SearchInitialValues.Hotel?,
    redesignEnable: Boolean,
    effectHandler: EffectHandler<SearchEffect, InternalMsg>,
): StoreParams<SearchState, SearchMsg, SearchEffect> = StoreParams(
    start = Start {
        // A non-null restored state is used unchanged. Otherwise a preset hotel from init becomes
        // the selected place with an empty city name, and the guest cap is 6 with the redesign
        // enabled or 2 without it.
        val initialState = it ?: SearchState(
            selectedPlace = init?.let { PlaceInfo.Hotel(id = it.id, name = init.name, cityName = "") },
            dateInOfResidence = null,
            dateOutOfResidence = null,
            numberOfGuests = 1,
            numberOfRooms = 1,
            minNumberOfGuests = 1,
            maxNumberOfGuests = if (redesignEnable) 6 else 2,
            earlyCheckIn = null,
            lateCheckOut = null,
            defaultEarlyCheckIn = LocalTime(hour = 13, minute = 0),
            defaultLateCheckIn = LocalTime(hour = 13, minute = 0),
            isForceOpenDatesOfResidenceSelection = false,
            redesignEnable = redesignEnable,
        )
        return@Start initialState to setOf(
            SearchEffect.ObserveInputEvents,
            SearchEffect.GetServiceInfo,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is SearchExternalMsg -> externalUpdater(msg, state)
            is InternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
