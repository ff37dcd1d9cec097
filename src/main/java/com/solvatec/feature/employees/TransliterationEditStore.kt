/*
 * Adapts an inner store with untyped messages into a store typed for the transliteration edit
 * feature. Each state from the inner store passes through the transform on Dispatchers.Default
 * into a StateFlow held in the inner store's own scope. Each outgoing message passes through
 * messageTransform before it reaches the inner store.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.transliteration.store.TransliterationEditExternalMsg
import com.solvatec.feature.employees.transliteration.store.TransliterationEditViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

internal class TransliterationEditStore(
    private val store: Store<TransliterationEditViewState, Any>,
    transform: StateTransform,
    private val messageTransform: (TransliterationEditExternalMsg) -> Any,
) : Store<TransliterationEditViewState, TransliterationEditExternalMsg> {
    override val scope: CoroutineScope = store.scope

    /**
     * The first value comes from running transform on the inner store's current state inside
     * runBlocking, so construction blocks until it finishes. After that, mapLatest drops an
     * unfinished transform when a newer state arrives, and Lazily starts collecting only at the
     * first subscriber.
     */
    override val state: StateFlow<TransliterationEditViewState> = store
        .state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    override fun dispatch(msg: TransliterationEditExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: TransliterationEditExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
