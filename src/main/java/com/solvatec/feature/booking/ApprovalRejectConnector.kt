/*
 * Builds an approval-reject component by delegation: ComponentContext members go to the given
 * context, and scope ownership goes to a CoroutineScopeOwner made from it. Store calls go to an
 * ApprovalRejectStore around the inner store that KeemunComponentConnector creates. Unlike a
 * connector that takes only a factory and options, this one also hands a KSerializer for State and
 * a stateKey to KeemunComponentConnector.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectExternalMsg
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * The inner store is built by the lambda from saved state and params.storeParams; params also
 * supplies both transforms for the wrapper.
 */
class ApprovalRejectConnector<State : Any, Msg : Any>(
    context: ComponentContext,
    serializer: KSerializer<State>,
    options: KeemunComponentConnector.StartedOptions,
    stateKey: String,
    params: FeatureParams<State, Msg, ApprovalRejectViewState, ApprovalRejectExternalMsg>,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ApprovalRejectViewState, ApprovalRejectExternalMsg> by ApprovalRejectStore(
        KeemunComponentConnector(
            context,
            { savedState -> Store(savedState, params.storeParams, this) },
            serializer,
            options,
            stateKey
        ),
        params.viewStateTransform,
        params.externalMessageTransform
    )
