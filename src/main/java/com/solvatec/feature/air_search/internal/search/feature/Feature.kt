/*
 * Builds the store setup for the air search feature. The start step keeps the state it is given
 * or, when none is given, builds a default one, and it starts the first effects. The update step
 * sends each message to the internal or the external updater by its kind. The view state is
 * derived through the resource-based transform. All effects run through the single handler passed
 * in.
 */
package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.air_search.internal.entities.Airport

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.StoreParams

import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.presentation.resource.ResourceManager

internal fun searchFeatureParams(
    resourceManager: ResourceManager,
    init: SearchInitialValues.OldAir?,
    effectHandler: EffectHandler<SearchEffect, SearchMsg>
): FeatureParams<SearchState, SearchMsg, SearchViewState, SearchMsg> {
    // Airports taken from the initial values get id 0. A return date is set only when hasReturn is
    // true, and it is one day after now. With null init there are no airports selected, one
    // employee, economy class and no return date.
    val startFeature = Start<SearchState, SearchEffect> { state ->
        val initialState = state ?: SearchState(
            airports = SearchState.Airports(Operation.Preparing, emptyList()),
            checkAirportFrom = init?.departure?.let { departure -> Airport(0, departure.city, departure.code, departure.name) },
            checkAirportTo = init?.arrival?.let { arrival -> Airport(0, arrival.city, arrival.code, arrival.name) },
            checkInDate = LocalDateTime.now(),
            checkOutDate = if (init?.hasReturn == true) LocalDateTime.now().plusDays(1) else null,
            employeesCount = 1,
            tariffType = AirTariffType.ECONOMY,
            resultOperation = null,
            tariffTypeList = listOf(AirTariffType.ECONOMY, AirTariffType.BUSINESS, AirTariffType.FIRST),
            textSearchAirport = "",
        )
        // The empty-query airport request loads the first list. ObserveInputEvent begins turning
        // input events into messages.
        initialState to setOf(
            SearchEffect.Airports(""),
            SearchEffect.GetServiceInfo,
            SearchEffect.ObserveInputEvent
        )
    }
    // Whatever the matching updater returns for the message and the current state becomes the
    // result of this step.
    val updateFeature = Update<SearchState, SearchMsg, SearchEffect> { msg, state ->
        when (msg) {
            is SearchInternalMsg -> internalUpdater(msg, state)
            is SearchExternalMsg -> externalUpdater(msg, state)
        }
    }
    // External messages pass through unchanged, and every effect is run by the one handler given.
    return FeatureParams(
        storeParams = StoreParams(
            start = startFeature,
            update = updateFeature,
            effectHandlers = setOf(effectHandler)
        ),
        viewStateTransform = searchStateTransform(resourceManager),
        externalMessageTransform = { it},
    )
}
