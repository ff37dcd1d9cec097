/*
 * Binds the tags-select feature to a Decompose component context and exposes it as a store typed
 * by TagsSelectViewState and TagsSelectExternalMsg. Construction builds the underlying keemun
 * connector from the serializer, options, key and feature params, then wraps it in
 * TagsSelectStoreWrapper. The wrapper maps raw state to view state and external messages to the
 * store's own messages. Scope, state, dispatch and syncDispatch all forward to it, while
 * ComponentContext members go to the given context.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.tags_select.feature.TagsSelectExternalMsg
import com.solvatec.feature.booking.tags_select.feature.TagsSelectViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

class TagsSelectComponentConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector, ComponentContext by context, CoroutineScopeOwner,
    Store<TagsSelectViewState, TagsSelectExternalMsg> {

    /**
     * A separate coroutine scope tied to the same context; coroutineScope reads it on every
     * access.
     */
    private val coroutineScopeOwner = CoroutineScopeOwner(context)
    override val coroutineScope: CoroutineScope get() = coroutineScopeOwner.coroutineScope
    private val store: TagsSelectStoreWrapper

    init {
        // Inside the factory lambda, this refers to the connector, so each created Store receives
        // the connector together with params.storeParams.
        store = TagsSelectStoreWrapper(
            store = io.github.quarito.keemun.decompose.KeemunComponentConnector(
                context = context,
                factory = { state -> Store(state, params.storeParams, this) },
                serializer = serializer,
                options = options,
                key = key
            ),
            transform = params.viewStateTransform,
            messageTransform = params.externalMessageTransform
        )
    }

    override val scope: CoroutineScope get() = store.scope
    override val state: StateFlow<TagsSelectViewState> get() = store.state
    /**
     * The raw message goes to the wrapper unchanged; the conversion through
     * externalMessageTransform happens there.
     */
    override fun dispatch(msg: TagsSelectExternalMsg): Unit = store.dispatch(msg)
    override suspend fun syncDispatch(msg: TagsSelectExternalMsg) = store.syncDispatch(msg)
}
