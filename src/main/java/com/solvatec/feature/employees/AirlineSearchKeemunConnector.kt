/*
 * Exposes the airline search feature as a Decompose component that is also a store of view states
 * and external messages. Construction builds a Keemun connector from an AirlineSearchStoreFactory
 * over the params and hands it to AirlineSearchStoreAdapter with the view-state and message
 * transforms from the same params. Every Store member then forwards to that adapter, and component
 * context calls go to the supplied context.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.airline_search.store.AirlineSearchExternalMsg
import com.solvatec.feature.employees.airline_search.store.AirlineSearchViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class AirlineSearchKeemunConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner(),
    Store<AirlineSearchViewState, AirlineSearchExternalMsg> {

    // Wraps the feature store so that it exposes view state and accepts external messages
    private val storeAdapter = AirlineSearchStoreAdapter(
        store = io.github.quarito.keemun.decompose.KeemunComponentConnector(
            storeFactory = AirlineSearchStoreFactory(params),
            options = options
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform
    )

    /**
     * A getter, not a stored value, so each read goes to the adapter's current scope.
     */
    override val scope: CoroutineScope get() = storeAdapter.scope

    override val state: StateFlow<AirlineSearchViewState> get() = storeAdapter.state

    override fun dispatch(msg: AirlineSearchExternalMsg) = storeAdapter.dispatch(msg)

    /**
     * Unlike dispatch, this suspends the caller until the adapter's syncDispatch returns.
     */
    override suspend fun syncDispatch(msg: AirlineSearchExternalMsg) = storeAdapter.syncDispatch(msg)
}
