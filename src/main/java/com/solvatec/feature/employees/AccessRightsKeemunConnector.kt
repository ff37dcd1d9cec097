/*
 * Builds the access-rights feature connector entirely by delegation: component lifecycle goes to
 * the given context, scope ownership is created from that same context, and every store call goes
 * to an AccessRightsStore. That store wraps a KeemunComponentConnector whose storeFactory builds a
 * Store from the params' storeParams and the scope and state it is handed, and it converts view
 * state and external messages with the params' two transforms.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.access_rights.store.AccessRightsExternalMsg
import com.solvatec.feature.employees.access_rights.store.AccessRightsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * Serializer, options and stateKey go unchanged to KeemunComponentConnector; the class declares no
 * members of its own.
 */
internal class AccessRightsKeemunConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    stateKey: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<AccessRightsViewState, AccessRightsExternalMsg> by AccessRightsStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = { scope, state ->
                Store(
                    state = state,
                    params = params.storeParams,
                    scope = scope,
                )
            },
            serializer = serializer,
            options = options,
            stateKey = stateKey,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
