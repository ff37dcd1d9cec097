package com.solvatec.feature.expense_filter.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi
import com.solvatec.feature.expense_filter.internal.feature.ExternalMsg
import com.solvatec.feature.expense_filter.internal.feature.OutputEvent
import com.solvatec.feature.expense_filter.internal.feature.State
import com.solvatec.feature.expense_filter.internal.feature.ViewState
import com.solvatec.feature.expense_filter.internal.feature.effectHandler
import com.solvatec.feature.expense_filter.internal.feature.featureParams
import com.solvatec.feature.expense_filter.internal.feature.stateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import stg.presentation.resource.ResourceManager
import stg.std.types.Identifiable

/**
 * Exposes a Store that takes ExternalMsg and publishes ViewState, and hands all of that work to a
 * KeemunComponentConnector. The starting conditions and employee set go into featureParams, and
 * resourceManager goes into the view-state transform. State is serialized under the
 * "FEATURE_STATE" key, and the store is started with the Lazily option.
 */
internal class Component(
    componentContext: ComponentContext,
    resourceManager: ResourceManager,
    conditions: ExpenseFilterFeatureApi.Conditions,
    employees: Set<Identifiable<ExpenseReportPartResponse.Data.Employee>>,
    onApply: (ExpenseFilterFeatureApi.Conditions) -> Unit,
    onCancel: () -> Unit,
) : Store<ViewState, ExternalMsg> by io.github.quarito.keemun.decompose.KeemunComponentConnector(
    componentContext = componentContext,
    featureParams = FeatureParams(
        storeParams = featureParams(
            conditions = conditions,
            employees = employees,
            effectHandler = effectHandler { event ->
                when (event) {
                    is OutputEvent.Apply -> onApply(event.conditions)
                    // OutputEvent.Apply passes its conditions to onApply, and Cancel is matched as
                    // a single object with no payload. The caller learns the outcome only through
                    // these two callbacks, called from the effect handler.
                    OutputEvent.Cancel -> onCancel()
                }
            },
        ),
        viewStateTransform = stateTransform(resourceManager),
    ),
    stateSerializer = State.serializer(),
    startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey = "FEATURE_STATE",
)
