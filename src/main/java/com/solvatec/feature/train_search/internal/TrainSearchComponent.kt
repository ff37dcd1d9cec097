/*
 * Builds the train search screen's logic as a Keemun store run through a Decompose component
 * connector, and exposes it as a Store of SearchViewState and SearchMsg by delegation. The initial
 * values, train and informant network services, analytics and the external input flow go into the
 * effect handler. The effect handler's output events become the two navigation callbacks. The
 * state is saved with SearchState's serializer under the key FEATURE_STATE in the component
 * context, the resource manager shapes the view state, and external messages pass through
 * unchanged.
 */
package com.solvatec.feature.train_search.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.network.NetworkService
import com.solvatec.core.presentation.entities.train.TrainStation
import com.solvatec.feature.train_search.TrainSearchFeatureApi
import com.solvatec.feature.train_search.internal.feature.SearchMsg
import com.solvatec.feature.train_search.internal.feature.SearchOutputEvent
import com.solvatec.feature.train_search.internal.feature.SearchState
import com.solvatec.feature.train_search.internal.feature.SearchViewState
import com.solvatec.feature.train_search.internal.feature.searchEffectHandler
import com.solvatec.feature.train_search.internal.feature.searchFeatureParams
import com.solvatec.feature.train_search.internal.feature.searchStateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime
import stg.presentation.resource.ResourceManager

/**
 * The class has no body, so all its behaviour comes from the delegated connector. onTrainSearch
 * takes the date, origin, destination and employee count in the same order as the TrainList fields
 * below.
 */
internal class TrainSearchComponent(
    componentContext: ComponentContext,
    init: SearchInitialValues.Train?,
    networkService: NetworkService,
    resourceManager: ResourceManager,
    analyticsService: AnalyticsService,
    input: Flow<TrainSearchFeatureApi.InputEvent>,
    onTrainSearch: (LocalDateTime, TrainStation, TrainStation, Int) -> Unit,
    onClose: () -> Unit,
) : Store<SearchViewState, SearchMsg> by KeemunComponentConnector(
    componentContext = componentContext,
    stateSerializer = SearchState.serializer(),
    stateKey = "FEATURE_STATE",
    featureParams = FeatureParams(
        storeParams = searchFeatureParams(
            init = init,
            effectHandler = searchEffectHandler(
                service = networkService.train,
                analyticsService = analyticsService,
                input = input,
                informant = networkService.informant,
                output = { output ->
                    when (output) {
                        is SearchOutputEvent.TrainList -> onTrainSearch(
                            output.date,
                            output.stationFrom,
                            output.stationTo,
                            output.employeesCount
                        )

                        // Close has no fields, so it is matched by value rather than with is and
                        // only calls onClose.
                        SearchOutputEvent.Close -> onClose()
                    }
                }
            ),
        ),
        viewStateTransform = searchStateTransform(resourceManager = resourceManager),
        externalMessageTransform = { it },
    )
)
