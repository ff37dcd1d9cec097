/*
 * Builds and wires the violation-reason feature. Each call to violationReason combines the shared
 * services with per-screen values into store parameters, an effect handler and a view-state
 * transform. ViolationReason takes its Store behaviour from a connector. That connector keeps the
 * inner state in the component context under "FEATURE_STATE" and starts it lazily. MappedStore
 * sits between the UI and that inner store: it turns inner state into view state on a background
 * dispatcher and converts external messages into inner messages before dispatching them.
 */
package com.solvatec.travelpolicy.violation.message

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.travelpolicy.violation.message.store.ViolationReasonExternalMsg
import com.solvatec.travelpolicy.violation.message.store.ViolationReasonMsg
import com.solvatec.travelpolicy.violation.message.store.ViolationReasonOutputEvent
import com.solvatec.travelpolicy.violation.message.store.ViolationReasonState
import com.solvatec.travelpolicy.violation.message.store.ViolationReasonViewState
import com.solvatec.travelpolicy.violation.message.store.violationReasonEffectHandler
import com.solvatec.travelpolicy.violation.message.store.violationReasonStateTransform
import com.solvatec.travelpolicy.violation.message.store.violationReasonStoreParams
import com.solvatec.travelpolicy.violation.message.ui.ViolationReasonUi
import io.github.quarito.keemun.core.StateTransform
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
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Holds the services that every feature instance built here reuses; values specific to one screen
 * arrive through violationReason's parameters instead.
 */
class TravelPolicyViolationApi(
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
) {
    /**
     * Creates a new feature instance on every call; the effect handler gets the cart endpoints,
     * analytics, notifications and the caller's accountStore, and reports output events back
     * through the lambda below.
     */
    fun violationReason(
        isReadOnly: Boolean,
        cartItemId: Long,
        reason: String,
        travelPolicy: Map<String, String>,

        accountStore: AccountStore,

        componentContext: ComponentContext,
        onClose: () -> Unit,
        updateCart: () -> Unit,
    ): ViolationReason = ViolationReason(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = violationReasonStoreParams(
                isReadOnly = isReadOnly,
                cartItemId = cartItemId,
                reason = reason,
                travelPolicy = travelPolicy,
                effectHandler = violationReasonEffectHandler(
                    output = {
                        when (it) {
                            // A CLose output event from the effect handler is handed straight to
                            // the caller's onClose callback.
                            ViolationReasonOutputEvent.CLose -> onClose()
                        }
                    },
                    cartSpec = networkService.cart,
                    updateCart = updateCart,
                    analyticsService = analyticsService,
                    inAppNotificationService = inAppNotificationService,
                    accountStore = accountStore
                )
            ),
            viewStateTransform = violationReasonStateTransform(
                resourceManager = resourceManager,
            ),
        ),
    )

    /**
     * All Store calls, including those from Render's UI, go through the delegated connector; its
     * state is serialized with ViolationReasonState.serializer() under the fixed key
     * "FEATURE_STATE" and started lazily.
     */
    class ViolationReason(
        componentContext: ComponentContext,
        featureParams: FeatureParams<
                ViolationReasonState,
                ViolationReasonMsg,
                ViolationReasonViewState,
                ViolationReasonExternalMsg,
                >,
    ) : Store<ViolationReasonViewState, ViolationReasonExternalMsg> by ViolationReasonConnector(
        context = componentContext,
        stateSerializer = ViolationReasonState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        params = featureParams,
    ) {
        // Passes this wrapper to the UI, so the UI sees only view state and can dispatch only
        // external messages.
        @Composable
        fun Render() = ViolationReasonUi(store = this)
    }

    /**
     * Builds the inner store from the state restored under stateKey and exposes it only through
     * the view-state and external-message mapping.
     */
    private class ViolationReasonConnector(
        context: ComponentContext,
        stateSerializer: KSerializer<ViolationReasonState>,
        startedOptions: KeemunComponentConnector.StartedOptions,
        stateKey: String,

        params: FeatureParams<
                ViolationReasonState,
                ViolationReasonMsg,
                ViolationReasonViewState,
                ViolationReasonExternalMsg,
                >,
    ) : KeemunComponentConnector<ViolationReasonViewState, ViolationReasonExternalMsg>,
        ComponentContext by context,
        CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner(context),
        Store<ViolationReasonViewState, ViolationReasonExternalMsg> by MappedStore(
            store = KeemunComponentConnector(
                context,
                { state -> Store(state, params.storeParams, this) },
                stateSerializer,
                startedOptions,
                stateKey,
            ),
            transform = params.viewStateTransform,
            messageTransform = params.externalMessageTransform,
        )

    /**
     * Exposes an inner Store<State, Msg> as a Store<ViewState, ExternalMsg> by mapping state
     * outward and messages inward.
     */
    private class MappedStore<State : Any, Msg : Any, ViewState : Any, ExternalMsg : Any>(
        store: Store<State, Msg>,
        transform: StateTransform<State, ViewState>,
        private val messageTransform: (ExternalMsg) -> Msg,
    ) : Store<ViewState, ExternalMsg> {
        // Reuses the inner store's scope, so the mapped state flow lives exactly as long as the
        // inner store.
        override val scope: CoroutineScope = store.scope
        // mapLatest cancels an unfinished transform when a newer state arrives; for example, if
        // states A and B arrive before transform(A) finishes, only transform(B) is emitted.
        // Transforms run on Dispatchers.Default. With Lazily, collection starts at the first
        // subscriber, and the initial value is computed synchronously with runBlocking on the
        // constructing thread, so state.value is available before any collection.
        override val state: StateFlow<ViewState> = store.state
            .mapLatest { transform(it) }
            .flowOn(context = Dispatchers.Default)
            .stateIn(
                scope = store.scope,
                started = SharingStarted.Lazily,
                initialValue = runBlocking { transform(store.state.value) }
            )

        // Kept private so callers cannot dispatch inner messages directly; the constructor
        // parameter is stored here for the dispatch methods.
        private val store: Store<State, Msg> = store

        // Converts each external message with messageTransform, then forwards it to the inner
        // store's dispatch.
        override fun dispatch(msg: ExternalMsg) = store.dispatch(messageTransform(msg))
        // Same conversion as dispatch, but suspends for as long as the inner store's syncDispatch
        // does.
        override suspend fun syncDispatch(msg: ExternalMsg) = store.syncDispatch(messageTransform(msg))
    }
}
