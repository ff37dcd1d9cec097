/*
 * Turns the list-by-region feature into a Decompose component that is also a typed Store. The
 * untyped inner connector is created from a factory lambda over params.storeParams, together with
 * the serializer, options and key. It is then adapted inline: inner states are mapped to
 * ListResultByRegionViewState through the params' view-state transform, and outgoing messages pass
 * through the external-message transform before reaching the inner store.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionExternalMsg
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState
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

class ListResultByRegionFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams
) : KeemunComponentConnector<ListResultByRegionViewState, ListResultByRegionExternalMsg>,
    Store<ListResultByRegionViewState, ListResultByRegionExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context) {

    private val storeDelegate: Store<ListResultByRegionViewState, ListResultByRegionExternalMsg> = run {
        // The connector is cast to Store<Any, Any> because both transforms taken from params
        // accept and return untyped values.
        val innerStore = KeemunComponentConnector(
            componentContext = context,
            storeFactory = { scope: CoroutineScope, initialState: Any ->
                Store(
                    initialState = initialState,
                    params = params.storeParams,
                    scope = scope,
                )
            },
            serializer = serializer,
            options = options,
            key = key,
        ) as Store<Any, Any>

        // The transforms are read into locals once, so the anonymous store below captures these
        // function values rather than reading params again.
        val viewStateTransform = params.viewStateTransform
        val externalMessageTransform = params.externalMessageTransform
        object : Store<ListResultByRegionViewState, ListResultByRegionExternalMsg> {
            override val scope = innerStore.scope
            /**
             * mapLatest cancels a transform still running when a newer inner state arrives. For
             * example, if the state changes from A to B during transform(A), only transform(B) is
             * emitted. Collection starts at the first subscriber and lives in innerStore.scope.
             * The initial value is computed with runBlocking, which blocks the constructing thread
             * until the current state is transformed.
             */
            override val state: StateFlow<ListResultByRegionViewState> = innerStore.state
                .mapLatest(viewStateTransform::invoke)
                .flowOn(Dispatchers.Default)
                .stateIn(
                    scope = innerStore.scope,
                    started = SharingStarted.Lazily,
                    initialValue = runBlocking { viewStateTransform(innerStore.state.value) }
                )

            /**
             * Converts the message first, so the inner store only ever sees messages produced by
             * externalMessageTransform.
             */
            override fun dispatch(msg: ListResultByRegionExternalMsg) {
                innerStore.dispatch(externalMessageTransform(msg))
            }

            /**
             * Suspends until the inner store's syncDispatch of the converted message returns.
             */
            override suspend fun syncDispatch(msg: ListResultByRegionExternalMsg) {
                innerStore.syncDispatch(externalMessageTransform(msg))
            }
        }
    }

    override val scope get() = storeDelegate.scope
    override val state: StateFlow<ListResultByRegionViewState> get() = storeDelegate.state
    override fun dispatch(msg: ListResultByRegionExternalMsg) = storeDelegate.dispatch(msg)
    override suspend fun syncDispatch(msg: ListResultByRegionExternalMsg) = storeDelegate.syncDispatch(msg)
}
