/*
 * Exposes the companies filter as a store tied to a component. It builds a
 * KeemunComponentConnector over the given context, serializer, options and string. That connector
 * is wrapped in a CompaniesFilterStore, which maps inner state to CompaniesFilterViewState and
 * turns outgoing messages into the inner store's type. Every Store member then forwards to that
 * wrapper, and ComponentContext is delegated to the context passed in.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterExternalMsg
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

class CompaniesFilterFeatureConnector(
    private val context: ComponentContext,
    serializer: KSerializer<Any>,
    options: KeemunComponentConnector.StartedOptions,
    s: String,
    params: FeatureParams<Any, Any, CompaniesFilterViewState, CompaniesFilterExternalMsg>
) : KeemunComponentConnector, ComponentContext by context, CoroutineScopeOwner by CoroutineScopeOwner(context), Store<CompaniesFilterViewState, CompaniesFilterExternalMsg> {

    /**
     * Built during construction. The lambda creates the inner Store from the state it is handed,
     * params.storeParams and this. Both transforms from params sit on the wrapper rather than on
     * the inner store.
     */
    private val store: Store<CompaniesFilterViewState, CompaniesFilterExternalMsg> = CompaniesFilterStore(
        store = KeemunComponentConnector(
            context,
            { state -> Store(state, params.storeParams, this) },
            serializer,
            options,
            s,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform
    )

    override val scope: CoroutineScope
        get() = store.scope

    override val state: StateFlow<CompaniesFilterViewState>
        get() = store.state

    /**
     * The wrapper converts the message with externalMessageTransform before the inner store
     * receives it.
     */
    override fun dispatch(msg: CompaniesFilterExternalMsg) {
        store.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: CompaniesFilterExternalMsg) {
        store.syncDispatch(msg)
    }
}
