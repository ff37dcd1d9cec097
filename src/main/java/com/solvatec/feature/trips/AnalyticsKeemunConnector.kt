/*
 * Adapts an untyped feature store to the analytics view-state and external-message types. An
 * anonymous Store object owns an inner KeemunComponentConnector. It maps that connector's state
 * through viewStateTransform and converts each outgoing message with externalMessageTransform
 * before passing it inward. The connector class delegates its context, its scope ownership and its
 * store to these objects.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsExternalMsg
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsViewState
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

// Exposes the feature store with its view-state and external-message transforms applied.
class AnalyticsKeemunConnector(
    context: ComponentContext,
    params: KeemunComponentConnector.StartedOptions,
    featureParams: FeatureParams<Any, Any, Any, Any>,
) : KeemunComponentConnector<AnalyticsViewState, AnalyticsExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<AnalyticsViewState, AnalyticsExternalMsg> by object : Store<AnalyticsViewState, AnalyticsExternalMsg> {
        /**
         * The factory hands whatever previousState the connector supplies straight to Store as its
         * starting state, along with the feature's store params and the given scope.
         */
        private val store: Store<Any, Any> = KeemunComponentConnector(
            context,
            { coroutineScope, previousState -> Store(previousState, featureParams.storeParams, coroutineScope) },
            params,
        )

        private val stateTransform = featureParams.viewStateTransform

        private val externalMessageTransform = featureParams.externalMessageTransform

        /**
         * Reusing the inner store's scope means the mapped state below is shared in, and stops
         * with, that same scope.
         */
        override val scope: CoroutineScope = store.scope

        /**
         * mapLatest cancels a running transform when a newer state arrives, flowOn moves the
         * transform to Dispatchers.Default, and Lazily starts collection only at the first
         * subscriber; the cast throws if the transform yields another type.
         */
        override val state: StateFlow<AnalyticsViewState> =
            store.state
                .mapLatest { storeState ->
                    stateTransform(storeState) as AnalyticsViewState
                }
                .flowOn(Dispatchers.Default)
                .stateIn(store.scope, SharingStarted.Lazily, runBlocking {
                    // runBlocking blocks the constructing thread until the transform of the inner
                    // store's current value finishes, so state.value is set before anything
                    // collects.
                    stateTransform(store.state.value) as AnalyticsViewState
                })

        override fun dispatch(msg: AnalyticsExternalMsg) {
            // Each message is converted to the inner store's type first; syncDispatch below does
            // the same but suspends on the inner store's syncDispatch.
            store.dispatch(externalMessageTransform(msg))
        }

        override suspend fun syncDispatch(msg: AnalyticsExternalMsg) {
            store.syncDispatch(externalMessageTransform(msg))
        }
    }
