package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationMsg
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationViewState

import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * A specialized connector for the service annulation feature.
 *
 * This connector combines the Decompose component context, a lifecycle-bound coroutine scope owner
 * and a feature-specific store that converts between internal and external states.
 *
 * @param context The parent Decompose component context
 * @param options Configuration options for connector behavior
 * @param params Feature parameters containing store creation logic and message transforms
 */
class ServiceAnnulationComponentConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: ServiceAnnulationFeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ServiceAnnulationViewState, ServiceAnnulationMsg> {
    /**
     * Feature-specific store delegate that handles message transformation.
     *
     * This delegate wraps the generic Store with our specialized
     * ServiceAnnulationMessageStore to handle type conversion between external and internal messages.
     */
    private val storeDelegate = ServiceAnnulationMessageStore(
        store = KeemunComponentConnector(
            context,
            ServiceAnnulationStoreCreator(params),
            options,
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
    override val state: StateFlow<ServiceAnnulationViewState>
        get() = storeDelegate.state

    /**
     * Dispatches an external message asynchronously.
     *
     * The message will be transformed before being sent to the internal store.
     *
     * @param msg External message representing user actions or system events
     */
    override fun dispatch(msg: ServiceAnnulationMsg) {
        // Messages reach the store built by ServiceAnnulationStoreCreator only after
        // params.externalMessageTransform converts them. The conversion runs synchronously in this
        // call, so a throwing transform fails here and the inner store never sees the message.
        storeDelegate.dispatch(msg)
    }

    /**
     * Dispatches an external message synchronously.
     *
     * The message will be transformed before being sent to the internal store.
     *
     * @param msg External message representing user actions or system events
     */
    override suspend fun syncDispatch(msg: ServiceAnnulationMsg) {
        // Converts the message before suspending and returns once the inner store's syncDispatch
        // completes. The resulting view state is mapped on Dispatchers.Default, and a newer inner
        // state cancels a mapping still in progress.
        storeDelegate.syncDispatch(msg)
    }
}
