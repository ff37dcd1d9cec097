/*
 * Exposes the trip-rename screen as one object that is both a Decompose ComponentContext and a
 * typed Store. On construction it builds an untyped store through KeemunComponentConnector, wraps
 * it in TripRenameMappedStore and forwards every Store call to that wrapper, so state is
 * transformed before it is read and messages are converted before they are dispatched.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.trip_rename.store.TripRenameExternalMsg
import com.solvatec.feature.trips.trip_rename.store.TripRenameViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * The delegate expressions run once, when the object is constructed, so each component owns
 * exactly one connector and store. storeFactory adds params.storeParams to whatever scope and
 * initial value it is called with.
 */
class TripRenameComponent(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<TripRenameViewState, TripRenameExternalMsg> by TripRenameMappedStore(
        store = KeemunComponentConnector(
            context = context,
            serializer = serializer,
            options = options,
            key = key,
            storeFactory = { scope, initial -> Store(initial, params.storeParams, scope) },
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
