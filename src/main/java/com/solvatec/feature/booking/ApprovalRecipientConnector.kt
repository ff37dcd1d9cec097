/*
 * Builds an approval-recipient component from a Decompose ComponentContext by delegation. Context
 * members go to the given context, and coroutine scope ownership goes to a CoroutineScopeOwner
 * built from that same context. Every Store call goes to an ApprovalRecipientStore, which wraps
 * the inner store produced by KeemunComponentConnector together with the view-state and
 * external-message transforms from params, so callers only ever see view states and external
 * messages.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * State and Msg are the inner store's types and stay out of the public API; they appear only in
 * params and in the factory lambda that builds the inner Store from saved state and
 * params.storeParams.
 */
class ApprovalRecipientConnector<State : Any, Msg : Any>(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<State, Msg, ApprovalRecipientViewState, ApprovalRecipientExternalMsg>,
) : KeemunComponentConnector<ApprovalRecipientViewState, ApprovalRecipientExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ApprovalRecipientViewState, ApprovalRecipientExternalMsg> by ApprovalRecipientStore(
        KeemunComponentConnector(
            context,
            { savedState -> Store(savedState, params.storeParams, this) },
            options
        ),
        params.viewStateTransform,
        params.externalMessageTransform
    )
