/*
 * Connects a store to a Decompose component without keeping any state across recreation. The
 * component context is delegated, and a coroutine scope comes from
 * CoroutineScopeOwner(componentContext). The Store members are forwarded to a holder that is built
 * from that scope.
 */
package io.github.quarito.keemun.decompose

import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class NoSavedStateComponentConnector<State, Msg>(
    componentContext: ComponentContext,
    creatorStoreHolder: CoroutineScope.() -> StoreHolder<State, Msg>,
) : KeemunComponentConnector<State, Msg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner(componentContext),
    Store<State, Msg> {

    /**
     * Built once at construction, with the owner's scope as receiver. With a Lazily holder, the
     * store itself is only created on first access.
     */
    private val storeHolder = creatorStoreHolder.invoke(coroutineScope)

    /**
     * This is a getter rather than a stored value, so with a lazy holder, reading state or scope
     * is what creates the store.
     */
    override val state: StateFlow<State> get() = storeHolder.store.state
    override val scope: CoroutineScope get() = storeHolder.store.scope

    override fun dispatch(msg: Msg) {
        storeHolder.store.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: Msg) {
        storeHolder.store.syncDispatch(msg)
    }
}
