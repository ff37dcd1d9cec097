package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveExternalMsg

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * Connector that binds the scheme approval store to the component's [ComponentContext] and exposes its view state.
 */
class SchemeApproveConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<SchemeApprovalViewState, SchemeApproveExternalMsg> by SchemeApproveStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = SchemeApproveStoreFactory(params),
            options = options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
