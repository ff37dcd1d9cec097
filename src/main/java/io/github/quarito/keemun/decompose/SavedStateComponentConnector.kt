/*
 * Like the unsaved connector, but it also restores and saves store state through the component's
 * stateKeeper under savedStateKey. On construction it consumes any saved value, converts it back
 * with reverse, and passes the result to the holder creator as its nullable state argument. It
 * then registers a supplier that converts the current state with perform whenever the component
 * saves.
 */
package io.github.quarito.keemun.decompose

import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

internal class SavedStateComponentConnector<SavedState : Any, State, Msg>(
    componentContext: ComponentContext,
    creatorStoreHolder: CoroutineScope.(state: State?) -> StoreHolder<State, Msg>,
    savedStateSerializer: KSerializer<SavedState>,
    savedStateConverter: KeemunComponentConnector.Converter<State, SavedState>,
    savedStateKey: String,
) : KeemunComponentConnector<State, Msg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner(componentContext),
    Store<State, Msg> {

    /**
     * consume removes the saved entry, so the value is read at most once. When nothing was saved,
     * it yields null.
     */
    private val storeHolder = creatorStoreHolder.invoke(
        coroutineScope,
        savedStateConverter.reverse(stateKeeper.consume(savedStateKey, savedStateSerializer))
    )

    init {
        // The check prevents a second registration under the same key from being attempted.
        if (!stateKeeper.isRegistered(savedStateKey)) {
            stateKeeper.register(savedStateKey, savedStateSerializer) {
                // Reads state.value at save time through the holder. With a Lazily holder, this
                // creates the store if nothing had accessed it yet.
                savedStateConverter.perform(state.value)
            }
        }
    }

    override val state: StateFlow<State> get() = storeHolder.store.state
    override val scope: CoroutineScope get() = storeHolder.store.scope

    override fun dispatch(msg: Msg) {
        storeHolder.store.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: Msg) {
        storeHolder.store.syncDispatch(msg)
    }
}
