/*
 * Wires the contact editing feature into a Decompose component, with context, lifecycle scope and
 * store each supplied by delegation. The typed store wraps an untyped Keemun store made by
 * ContactEditStoreFactory, converting view states and external messages through the transforms in
 * the feature params.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.contacts.store.ContactEditExternalMsg
import com.solvatec.feature.employees.contacts.store.ContactEditViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * Both the inner store and the scope owner are built from the same context, so they share its
 * lifecycle.
 */
internal class ContactEditConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    debugKey: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(lifecycleOwner = context),
    Store<ContactEditViewState, ContactEditExternalMsg> by ContactEditStore(
        store = KeemunComponentConnector(
            context,
            ContactEditStoreFactory(params),
            serializer,
            options,
            debugKey,
        ),
        viewStateTransform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
