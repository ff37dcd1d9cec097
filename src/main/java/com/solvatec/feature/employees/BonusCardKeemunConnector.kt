/*
 * Exposes the bonus card feature as a Decompose component that is also a store, with its adapter
 * built inline. The init block makes a Keemun connector whose factory builds a Store from saved
 * state, store params and scope, then wraps it in an anonymous Store that maps states and messages
 * through the params' transforms; the class's Store members forward to it.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.bonus_card.store.BonusCardExternalMsg
import com.solvatec.feature.employees.bonus_card.store.BonusCardViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.KSerializer

class BonusCardKeemunConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner(),
    Store<BonusCardViewState, BonusCardExternalMsg> {

    /**
     * Assigned once in init, before any of the forwarding getters below can read it.
     */
    private val storeAdapter: Store<BonusCardViewState, BonusCardExternalMsg>

    init {
        val store = io.github.quarito.keemun.decompose.KeemunComponentConnector(
            storeFactory = { scope, savedState -> Store(savedState, params.storeParams, scope) },
            serializer = serializer,
            options = options,
            key = key,
        )
        storeAdapter = object : Store<BonusCardViewState, BonusCardExternalMsg> {
            override val scope: CoroutineScope = store.scope
            // mapLatest cancels an unfinished transform when a newer state arrives, so for states
            // A then B in quick succession only B's view state is emitted; mapping runs on
            // Dispatchers.Default, and collection starts in the store scope at the first
            // subscriber.
            override val state: StateFlow<BonusCardViewState> = store
                .state
                .mapLatest(params.viewStateTransform::invoke)
                .flowOn(Dispatchers.Default)
                .stateIn(
                    scope = store.scope,
                    started = SharingStarted.Lazily,
                    // The initial view state is computed synchronously from the current store state
                    initialValue = runBlocking {
                        // runBlocking holds the constructing thread until this transform returns.
                        params.viewStateTransform.invoke(store.state.value)
                    }
                )

            override fun dispatch(msg: BonusCardExternalMsg) {
                // Each external message is converted by the transform before it reaches the inner
                // store.
                store.dispatch(params.externalMessageTransform.invoke(msg))
            }

            override suspend fun syncDispatch(msg: BonusCardExternalMsg) {
                store.syncDispatch(params.externalMessageTransform.invoke(msg))
            }
        }
    }

    override val scope: CoroutineScope get() = storeAdapter.scope

    override val state: StateFlow<BonusCardViewState> get() = storeAdapter.state

    override fun dispatch(msg: BonusCardExternalMsg) = storeAdapter.dispatch(msg)

    override suspend fun syncDispatch(msg: BonusCardExternalMsg) = storeAdapter.syncDispatch(msg)
}
