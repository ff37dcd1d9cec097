package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterExternalMsg
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterViewState

import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

/**
 * A specialized connector for the trips search filter feature.
 *
 * This connector combines the Decompose component context, a lifecycle-bound coroutine scope owner
 * and a feature-specific store that converts between internal and external states.
 *
 * @param context The parent Decompose component context
 * @param serializer State serializer for persistence
 * @param options Configuration options for connector behavior
 * @param key Unique key for this connector instance
 * @param params Feature parameters containing store creation logic and message transforms
 */
class SearchFilterComponentConnector(
    context: ComponentContext,
    serializer: KSerializer<Any?>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: SearchFilterFeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<SearchFilterViewState, SearchFilterExternalMsg> {
    /**
     * Feature-specific store delegate that handles message transformation.
     *
     * This delegate wraps the generic Store with our specialized
     * SearchFilterMessageStore to handle type conversion between external and internal messages.
     */
    private val storeDelegate = SearchFilterMessageStore(
        store = KeemunComponentConnector(
            context,
            SearchFilterStoreCreator(params),
            serializer,
            options,
            key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

    /**
     * Coroutine scope of the wrapped store.
     */
    override val scope: CoroutineScope
        get() = storeDelegate.scope

    /**
     * Current external state of the feature.
     *
     * This state represents the current view state with all transformations applied.
     */
    override val state: StateFlow<SearchFilterViewState>
        get() = storeDelegate.state

    /**
     * Dispatches an external message asynchronously.
     *
     * The message will be transformed before being sent to the internal store.
     *
     * @param msg External message representing user actions or system events
     */
    override fun dispatch(msg: SearchFilterExternalMsg) {
        // Forwarding goes through the delegate, so messageTransform converts the external message
        // first and the inner store only ever receives the converted value. The conversion runs on
        // the caller's thread before the inner dispatch, so an exception thrown by the transform
        // reaches the caller and nothing is dispatched. State changes caused by the message appear
        // in state only after the delegate's view-state mapping, which runs on
        // Dispatchers.Default.
        storeDelegate.dispatch(msg)
    }

    /**
     * Dispatches an external message synchronously.
     *
     * The message will be transformed before being sent to the internal store.
     *
     * @param msg External message representing user actions or system events
     */
    override suspend fun syncDispatch(msg: SearchFilterExternalMsg) {
        // Same conversion as dispatch, done before suspending. The call returns only when the
        // inner store's syncDispatch returns.
        storeDelegate.syncDispatch(msg)
    }
}
