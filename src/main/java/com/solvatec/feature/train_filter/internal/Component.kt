/*
 * Builds the train filter screen's store by delegating Store to a Keemun connector tied to a
 * Decompose component context. The given filter and the account's buyTripPersonal right seed the
 * feature params, and an effect handler built with the analytics service turns output events into
 * the onApply and onClose callbacks. External messages pass through unchanged, and view state
 * comes from a transform that uses the resource manager. Feature state is saved with its
 * serializer under the fixed key, and the feature starts lazily.
 */
package com.solvatec.feature.train_filter.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.feature.train_filter.internal.feature.FilterMsg
import com.solvatec.feature.train_filter.internal.feature.FilterOutputEvent
import com.solvatec.feature.train_filter.internal.feature.FilterState
import com.solvatec.feature.train_filter.internal.feature.FilterViewState
import com.solvatec.feature.train_filter.internal.feature.filterEffectHandler
import com.solvatec.feature.train_filter.internal.feature.filterFeatureParams
import com.solvatec.feature.train_filter.internal.feature.filterStateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import stg.presentation.resource.ResourceManager

/**
 * The class keeps no fields of its own, so every Store call goes to the connector built from these
 * constructor arguments.
 */
internal class Component(
    componentContext: ComponentContext,
    resourceManager: ResourceManager,
    accountRights: AccountResponse.Rights,
    filter: TrainFilter,
    analyticsService: AnalyticsService,
    onApply: (TrainFilter.Selected) -> Unit,
    onClose: () -> Unit,
) : Store<FilterViewState, FilterMsg> by KeemunComponentConnector(
    componentContext = componentContext,
    stateSerializer = FilterState.serializer(),
    startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey = "FEATURE_STATE",
    featureParams = FeatureParams(
        storeParams = filterFeatureParams(
            filter = filter,
            buyTripPersonal = accountRights.buyTripPersonal,
            effectHandler = filterEffectHandler(analyticsService) { event ->
                when (event) {
                    // Output events are how results reach the caller: Close runs onClose, and
                    // Apply passes its selected filter value to onApply.
                    FilterOutputEvent.Close -> onClose()
                    is FilterOutputEvent.Apply -> onApply(event.value)
                }
            },
        ),
        viewStateTransform = filterStateTransform(resourceManager),
        externalMessageTransform = { msg -> msg },
    )
)
