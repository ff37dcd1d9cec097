/*
 * Exposes a tag-select feature as a Decompose component whose outward store speaks only
 * TagSelectViewState and TagSelectExternalMsg. A Keemun component connector is built from the
 * feature's store params, state serializer, start options and request key. It is then wrapped in
 * TagSelectStateStore, which maps incoming messages and outgoing view state. Every Store member
 * here forwards to that wrapper, so the inner State and Msg types stay hidden behind it.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

internal class TagSelectKeemunConnector<State : Any, Msg : Any>(
    private val context: ComponentContext,
    stateSerializer: KSerializer<State>,
    startOptions: KeemunComponentConnector.StartedOptions,
    requestKey: String,
    params: FeatureParams<State, Msg, TagSelectViewState, TagSelectExternalMsg>,
) : KeemunComponentConnector, ComponentContext by context, CoroutineScopeOwner by CoroutineScopeOwner(context), Store<TagSelectViewState, TagSelectExternalMsg> {
    private val delegate: Store<TagSelectViewState, TagSelectExternalMsg> = TagSelectStateStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = { state -> Store(state, params.storeParams, this) },
            stateSerializer = stateSerializer,
            startOptions = startOptions,
            requestKey = requestKey,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

    override fun dispatch(msg: TagSelectExternalMsg): Unit = delegate.dispatch(msg)
    override suspend fun syncDispatch(msg: TagSelectExternalMsg): Unit = delegate.syncDispatch(msg)
    override val scope: CoroutineScope get() = delegate.scope
    override val state: StateFlow<TagSelectViewState> get() = delegate.state
}
