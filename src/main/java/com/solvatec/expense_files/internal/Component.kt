/*
 * Wires one screen's store. featureParams receives the report, files and mode, and effectHandler
 * runs side effects using the context, network service and content resolver. stateTransform turns
 * state into the ViewState the UI reads. The class exposes Store<ViewState, ExternalMsg> by
 * delegating to a KeemunComponentConnector built on the Decompose ComponentContext it is given.
 */
package com.solvatec.expense_files.internal

import android.content.ContentResolver
import android.content.Context
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.expense_files.internal.feature.ExternalMsg
import com.solvatec.expense_files.internal.feature.Mode
import com.solvatec.expense_files.internal.feature.OutputEvent
import com.solvatec.expense_files.internal.feature.ViewState
import com.solvatec.expense_files.internal.feature.effectHandler
import com.solvatec.expense_files.internal.feature.featureParams
import com.solvatec.expense_files.internal.feature.stateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import stg.presentation.resource.ResourceManager

internal class Component(
    context: Context,
    mode: Mode,
    componentContext: ComponentContext,
    resourceManager: ResourceManager,
    networkService: NetworkService,
    contentResolver: ContentResolver,
    report: ExpenseReportPartResponse,
    files: List<ExpenseReportPartResponse.File>,
    onBackClick: (files: List<ExpenseReportPartResponse.File>) -> Unit,
) : Store<ViewState, ExternalMsg> by KeemunComponentConnector(
    componentContext = componentContext,
    startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    featureParams = FeatureParams(
        storeParams = featureParams(
            resourceManager = resourceManager,
            report = report,
            mode = mode,
            files = files,
            effectHandler = effectHandler(context, resourceManager, networkService, contentResolver) { event ->
                when (event) {
                    is OutputEvent.Back -> onBackClick(event.files)
                }
            }
        ),
        viewStateTransform = stateTransform(resourceManager),
    )
)
