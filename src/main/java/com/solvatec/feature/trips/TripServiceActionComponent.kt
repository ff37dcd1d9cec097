/*
 * Exposes the trip service action screen as a ComponentContext that is also a typed Store. It
 * builds an untyped store through KeemunComponentConnector without a serializer or key, wraps it
 * in TripServiceActionMappedStore and delegates every Store call to that wrapper.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionExternalMsg
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * The delegates are created once, at construction. storeFactory combines the scope and initial
 * value it receives with params.storeParams.
 */
class TripServiceActionComponent(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<TripServiceActionViewState, TripServiceActionExternalMsg> by TripServiceActionMappedStore(
        store = KeemunComponentConnector(
            context = context,
            options = options,
            storeFactory = { scope, initial -> Store(initial, params.storeParams, scope) },
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
