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
    // through externalMessageTransform.
    return FeatureParams(
        storeParams = StoreParams(
            start = Start { state ->
                (state ?: SearchState(
                    statusOperation = Operation.Preparing,
                    route = "",
                    routeList = emptyList(),
                    checkInDate = LocalDateTime.now(),
                    checkOutDate = null,
                    employeesCount = 1,
                    tariffType = TariffType.STANDARD,
                    tariffTypeList = listOf(TariffType.STANDARD, TariffType.BUSINESS),
                    resultOperation = null,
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
        viewStateTransform = searchStateTransform(resourceManager),
        externalMessageTransform = { it },
    )
}
