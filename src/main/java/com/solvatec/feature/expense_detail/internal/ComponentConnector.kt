/*
 * Turns a saved, restorable Keemun store of State into a Store of ViewState that is tied to a
 * Decompose ComponentContext. An inner connector owns the real State store, and a wrapper object
 * maps its state into view state and passes messages through the external message transform. The
 * class then forwards scope, state and both dispatch methods to that wrapper.
 */
package com.solvatec.feature.expense_detail.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.expense_detail.internal.feature.Msg
import com.solvatec.feature.expense_detail.internal.feature.State
import com.solvatec.feature.expense_detail.internal.feature.ViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer

internal class ComponentConnector(
    private val context: ComponentContext,
    serializer: KSerializer<State>,
    options: KeemunComponentConnector.StartedOptions,
    stateKey: String,
    params: FeatureParams<State, Msg, ViewState, Msg>,
) : KeemunComponentConnector<ViewState, Msg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ViewState, Msg> {

    /**
     * The wrapper is built once, when the object is constructed. So the transforms are read from
     * params a single time.
     */
    private val delegate: Store<ViewState, Msg> = run {
        // Each Store that the connector builds gets its starting state, the feature's store params
        // and this connector as the third argument.
        val connector: Store<State, Msg> = KeemunComponentConnector(
            context,
            { state -> Store(state, params.storeParams, this) },
            serializer,
            options,
            stateKey,
        )

        val viewStateTransform = params.viewStateTransform
        val messageTransform = params.externalMessageTransform
        // Exposes the store's state mapped to the view state and maps incoming messages
        object : Store<ViewState, Msg> {
            override val scope = connector.scope
            /**
             * The initial value is computed with runBlocking, on the constructing thread, so the
             * first view state is ready at once. mapLatest drops a transform that is still running
             * when a newer State arrives. flowOn runs later transforms on Dispatchers.Default.
             */
            override val state: StateFlow<ViewState> = connector.state
                .mapLatest(viewStateTransform::invoke)
                .flowOn(Dispatchers.Default)
                .stateIn(
                    scope = connector.scope,
                    started = SharingStarted.Lazily,
                    initialValue = runBlocking { viewStateTransform(connector.state.value) }
                )

            /**
             * Every message passes through messageTransform on both the asynchronous and the
             * suspending dispatch path.
             */
            override fun dispatch(msg: Msg) = connector.dispatch(messageTransform(msg))
            override suspend fun syncDispatch(msg: Msg) = connector.syncDispatch(messageTransform(msg))
        }
    }

    /**
     * All members are filled from delegate while the object is constructed, so delegate must be
     * declared above them.
     */
    override val scope: CoroutineScope = delegate.scope
    override val state: StateFlow<ViewState> = delegate.state
    override fun dispatch(msg: Msg) = delegate.dispatch(msg)
    override suspend fun syncDispatch(msg: Msg) = delegate.syncDispatch(msg)
}
