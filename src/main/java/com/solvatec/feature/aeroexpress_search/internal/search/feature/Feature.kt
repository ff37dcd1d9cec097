package com.solvatec.feature.aeroexpress_search.internal.search.feature

import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.StoreParams
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.presentation.resource.ResourceManager

/**
 * Фича для экрана поиска нового маршрута
 */
internal fun searchFeatureParams(
    effectHandler: EffectHandler<SearchEffect, SearchMsg>,
    resourceManager: ResourceManager,
): FeatureParams<SearchState, SearchMsg, SearchViewState, SearchExternalMsg> {
    // A restored state is reused whole; otherwise the screen starts preparing, with the current
    // date and time, one employee, the STANDARD tariff and no route chosen. Either way routes are
    // loaded again and input events observed. External messages leave the feature unchanged
    // through mapExternal.
    return FeatureParams(
        storeParams = StoreParams(
            start = Start { state ->
                (state ?: SearchState(
                    operation = Operation.Preparing,
                    title = "",
                    routes = emptyList(),
                    selectedDate = LocalDateTime.now(),
                    selectedRoute = null,
                    selectedEmployeesCount = 1,
                    selectedTariffType = TariffType.STANDARD,
                    availableTariffs = listOf(TariffType.STANDARD, TariffType.BUSINESS),
                    toCart = null,
                )) to setOf(SearchEffect.Routes, SearchEffect.ObserveInputEvent)
            },
            update = Update { msg, state ->
                when (msg) {
                    is SearchInternalMsg -> internalUpdater(msg, state)
                    is SearchExternalMsg -> externalUpdater(msg, state)
                }
            },
            effectHandlers = setOf(effectHandler),
        ),
        mapNext = searchStateTransform(resourceManager),
        mapExternal = { it },
    )
}
