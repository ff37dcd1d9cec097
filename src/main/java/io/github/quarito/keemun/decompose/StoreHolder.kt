/*
 * Holds a connector's store, created either at once or on first access depending on
 * StartedOptions. The companion's invoke picks the private subclass, so callers only ever see
 * StoreHolder.
 */
package io.github.quarito.keemun.decompose

import io.github.quarito.keemun.core.store.Store

internal sealed class StoreHolder<State, in Msg>  {

    abstract val store: Store<State, Msg>

    private class Eagerly<State, in Msg>(
        store: Store<State, Msg>,
    ) : StoreHolder<State, Msg>() {
        override val store: Store<State, Msg> = store
    }

    private class Lazily<State, in Msg>(
        creator: () -> Store<State, Msg>
    ) : StoreHolder<State, Msg>() {
        /**
         * SYNCHRONIZED makes concurrent first reads run creator only once and share its result.
         */
        override val store: Store<State, Msg> by lazy(LazyThreadSafetyMode.SYNCHRONIZED, creator)
    }

    companion object {
        operator fun <State, Msg> invoke(
            startedOptions: KeemunComponentConnector.StartedOptions,
            creator: () -> Store<State, Msg>
        ): StoreHolder<State, Msg> = when(startedOptions) {
            // Runs creator here, so the store exists before the connector finishes constructing.
            KeemunComponentConnector.StartedOptions.Eagerly -> Eagerly(creator.invoke())
            KeemunComponentConnector.StartedOptions.Lazily -> Lazily(creator)
        }
    }
}
