/*
 * Presents the analytics-select feature as a Decompose component that is also a Store of view
 * state and external messages. It builds a KeemunComponentConnector whose store factory creates
 * the inner Store from params.storeParams. It wraps that connector in AnalyticSelectViewStore with
 * the view-state and message transforms from params. Dispatch, syncDispatch, scope and state are
 * then forwarded to that wrapper.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.analytics_select.feature.AnalyticSelectViewState
import com.solvatec.feature.booking.analytics_select.feature.AnalyticsSelectExternalMsg
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.KeemunComponentConnector.StartedOptions
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

/**
 * ComponentContext calls are delegated to the given context, so one object serves both as the
 * component and as the store the UI reads.
 */
internal class AnalyticSelectConnector(
    private val context: ComponentContext,
    serializer: KSerializer<*>,
    options: StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector<AnalyticSelectViewState, AnalyticsSelectExternalMsg>, ComponentContext by context, CoroutineScopeOwner by CoroutineScopeOwner(context), Store<AnalyticSelectViewState, AnalyticsSelectExternalMsg> {

    /**
     * Created once at construction. Serializer, options and key are used only by the inner
     * connector, which calls storeFactory with an initial state to build the store.
     */
    private val viewStore = AnalyticSelectViewStore(
        KeemunComponentConnector(
            context = context,
            serializer = serializer,
            options = options,
            key = key,
            storeFactory = { initialState ->
                Store(
                    initialState = initialState,
                    params = params.storeParams,
                    scope = this,
                )
            },
        ),
        params.viewStateTransform,
        params.externalMessageTransform,
    )

    /**
     * Both dispatch paths pass the message through externalMessageTransform inside the wrapper
     * before it reaches the inner store.
     */
    override fun dispatch(msg: AnalyticsSelectExternalMsg) = viewStore.dispatch(msg)

    override suspend fun syncDispatch(msg: AnalyticsSelectExternalMsg) = viewStore.syncDispatch(msg)

    /**
     * These are getters, so each read is answered by the wrapper: scope is the inner store's scope
     * and state is the transformed view state.
     */
    override val scope: CoroutineScope get() = viewStore.scope
    override val state: StateFlow<AnalyticSelectViewState> get() = viewStore.state
}
