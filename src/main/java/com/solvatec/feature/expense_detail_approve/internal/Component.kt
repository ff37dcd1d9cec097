/*
 * Builds the store for the approval screen and exposes it as a Store of ViewState and ExternalMsg
 * by delegating to a ComponentConnector. The connector receives State.serializer() and the key
 * FEATURE_STATE, starts lazily, and maps State to ViewState with stateTransform(resourceManager).
 * The effect handler's output events go to the caller's callbacks: SendToApprove passes its body
 * to onSendToApprove, and Close calls onClose. Each Component instance gets its own connector,
 * store and effect handler.
 */
package com.solvatec.feature.expense_detail_approve.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.feature.expense_detail_approve.internal.feature.ExternalMsg
import com.solvatec.feature.expense_detail_approve.internal.feature.OutputEvent
import com.solvatec.feature.expense_detail_approve.internal.feature.State
import com.solvatec.feature.expense_detail_approve.internal.feature.ViewState
import com.solvatec.feature.expense_detail_approve.internal.feature.effectHandler
import com.solvatec.feature.expense_detail_approve.internal.feature.featureParams
import com.solvatec.feature.expense_detail_approve.internal.feature.stateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import stg.presentation.resource.ResourceManager

/**
 * externalMessageTransform is the identity, so dispatched messages reach the feature store
 * unchanged.
 */
internal class Component(
    componentContext: ComponentContext,
    approvers: ExpenseReportApprovers,
    resourceManager: ResourceManager,
    onSendToApprove: (body: ExpenseReportApproveBody) -> Unit,
    onClose: () -> Unit
) : Store<ViewState, ExternalMsg> by ComponentConnector(
    context = componentContext,
    serializer = State.serializer(),
    options = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey = "FEATURE_STATE",
    params = FeatureParams(
        storeParams = featureParams(
            approvers = approvers,
            effectHandler = effectHandler(
                output = { event ->
                    when (event) {
                        is OutputEvent.SendToApprove -> onSendToApprove(event.value)
                        OutputEvent.Close -> onClose()
                    }
                }
            )
        ),
        viewStateTransform = stateTransform(resourceManager),
        externalMessageTransform = { it }
    )
)
