/*
 * Exposes the travel policy feature as a Store of view state and external messages on a component
 * context. All Store calls forward to one delegate, which wraps a connector built from the given
 * context, serializer, options, instruction and a store factory made from params.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.travel_policy.store.TravelPolicyExternalMsg
import com.solvatec.feature.employees.travel_policy.store.TravelPolicyViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

class TravelPolicyFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    instruction: String?,
    params: FeatureParams,
) : KeemunComponentConnector, ComponentContext by context, CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<TravelPolicyViewState, TravelPolicyExternalMsg> {
    /**
     * Built once per instance; the same params supply the store factory and both transforms handed
     * to the delegate.
     */
    private val travelPolicyStore = TravelPolicyStoreDelegate(
        delegate = KeemunComponentConnector(context, TravelPolicyStoreFactory(params), serializer, options, instruction),
        viewStateTransformer = params.viewStateTransform,
        externalMessageTransformer = params.externalMessageTransform,
    )

    override suspend fun syncDispatch(msg: TravelPolicyExternalMsg): Any? =
        travelPolicyStore.syncDispatch(msg)

    override fun dispatch(msg: TravelPolicyExternalMsg) = travelPolicyStore.dispatch(msg)

    /**
     * This explicit override takes precedence over the scope delegated to the CoroutineScopeOwner
     * built from context, so callers get the delegate's scope.
     */
    override val scope: CoroutineScope get() = travelPolicyStore.scope
    override val state: StateFlow<TravelPolicyViewState> get() = travelPolicyStore.state
}
