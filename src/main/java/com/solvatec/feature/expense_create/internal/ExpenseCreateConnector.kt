/*
 * Bridges a Decompose ComponentContext to a Keemun store. The connector delegates the context and
 * a CoroutineScopeOwner built from it. It builds the raw ExpenseCreateState store through
 * KeemunComponentConnector and wraps that store in ExpenseCreateStore, so outside code sees only
 * ExpenseCreateViewState. Each Store member it overrides forwards to that wrapper.
 */
package com.solvatec.feature.expense_create.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateMsg
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateState
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

/**
 * params supplies the store parameters for the raw store, plus the view-state and external-message
 * transforms for the wrapper. Both of its message type arguments are ExpenseCreateMsg, so the
 * message transform maps a message to the same type.
 */
internal class ExpenseCreateConnector(
    private val context: ComponentContext,
    serializer: KSerializer<ExpenseCreateState>,
    options: KeemunComponentConnector.StartedOptions,
    stateKey: String,
    params: FeatureParams<ExpenseCreateState, ExpenseCreateMsg, ExpenseCreateViewState, ExpenseCreateMsg>,
) : KeemunComponentConnector<ExpenseCreateViewState, ExpenseCreateMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context) {

    // The store is created in the scope handed to the factory and its state is kept under stateKey.
    private val store: Store<ExpenseCreateState, ExpenseCreateMsg> = KeemunComponentConnector(
        context,
        { state -> Store(state, params.storeParams, this) },
        serializer,
        options,
        stateKey,
    )

    /**
     * Must stay below store, because property initializers run in declaration order and store
     * would not yet be set here otherwise.
     */
    private val delegate = ExpenseCreateStore(
        store = store,
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

    /**
     * Both dispatch paths go through the wrapper, so the external-message transform is applied
     * before the raw store sees a message.
     */
    override fun dispatch(msg: ExpenseCreateMsg) = delegate.dispatch(msg)
    override suspend fun syncDispatch(msg: ExpenseCreateMsg) = delegate.syncDispatch(msg)
    /**
     * These getters read the wrapper on every access, but the wrapper holds scope and state as
     * fixed values, so repeated reads return the same objects.
     */
    override val scope: CoroutineScope get() = delegate.scope
    override val state: StateFlow<ExpenseCreateViewState> get() = delegate.state
}
