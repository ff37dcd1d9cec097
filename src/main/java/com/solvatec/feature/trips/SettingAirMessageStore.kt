/*
 * Presents an untyped Store<Any?, Any?> as a store of SettingAirMessageViewState and
 * SettingAirMessageMsg. State flows outward through transform on Dispatchers.Default, and messages
 * flow inward through messageTransform.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageMsg
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageViewState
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

/**
 * mapLatest drops an unfinished transform when a newer inner state arrives, and
 * SharingStarted.Lazily begins collecting on the first subscriber and keeps collecting for the
 * inner scope's lifetime. The runBlocking initial value blocks the constructing thread until the
 * first transform ends.
 */
class SettingAirMessageStore(
    private val store: Store<Any?, Any?>,
    transform: StateTransform<Any?, SettingAirMessageViewState>,
    private val messageTransform: (SettingAirMessageMsg) -> Any?,
) : Store<SettingAirMessageViewState, SettingAirMessageMsg> {

    override val scope: CoroutineScope by store::scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<SettingAirMessageViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) }
        )

    /**
     * Converts the message with messageTransform, then hands the result to the inner store.
     */
    override fun dispatch(msg: SettingAirMessageMsg) {
        store.dispatch(msg = messageTransform(msg))
    }

    /**
     * Converts the message the same way, suspending until the inner syncDispatch completes.
     */
    override suspend fun syncDispatch(msg: SettingAirMessageMsg) {
        store.syncDispatch(msg = messageTransform(msg))
    }
}
