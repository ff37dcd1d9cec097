/*
 * Joins the Keemun Decompose connector with ConnectorStoreWrapper, so the component sees a Store
 * of ViewState. The inner connector builds the State store through the factory lambda, passing
 * this class as the third argument, and it is also given the serializer, start option and
 * stateKey. The wrapper then maps that State to ViewState and applies the message transform.
 * Component context and coroutine-scope ownership are delegated, and all four Store members
 * forward to the wrapper.
 */
package com.solvatec.feature.expense_detail_approve.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.expense_detail_approve.internal.feature.ExternalMsg
import com.solvatec.feature.expense_detail_approve.internal.feature.State
import com.solvatec.feature.expense_detail_approve.internal.feature.ViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

internal class ComponentConnector(
    context: ComponentContext,
    serializer: KSerializer<State>,
    options: KeemunComponentConnector.StartedOptions,
    stateKey: String,
    params: FeatureParams<State, ExternalMsg, ViewState, ExternalMsg>
) : KeemunComponentConnector<ViewState, ExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner(context),
    Store<ViewState, ExternalMsg> {

    /**
     * The factory builds the store from the state it is given; the wrapper's transforms turn it
     * into ViewState and ExternalMsg.
     */
    private val connector: Store<State, ExternalMsg> = KeemunComponentConnector(
        context,
        { state -> Store(state, params.storeParams, this) },
        serializer,
        options,
        stateKey,
    )

    /**
     * The wrapper reads connector's scope and state while it is constructed, so it must be
     * declared after connector; swapping the two fields would hand it an uninitialized value.
     */
    private val wrapper = ConnectorStoreWrapper(
        connector,
        params.viewStateTransform,
        params.externalMessageTransform
    )

    /**
     * The wrapper's scope is the connector store's scope, so this member exposes that same scope.
     */
    override val scope: CoroutineScope get() = wrapper.scope
    override val state: StateFlow<ViewState> get() = wrapper.state
    override fun dispatch(msg: ExternalMsg) = wrapper.dispatch(msg)
    override suspend fun syncDispatch(msg: ExternalMsg) = wrapper.syncDispatch(msg)
}
