/*
 * Builds the approvals list feature from shared services and the navigation callbacks given by the
 * caller. `list` puts together the feature parameters. The effect handler gets the account store,
 * the travel approval API, the input event flow and analytics, plus a callback that turns each
 * output event into one of the navigation lambdas. The view state transform uses the resource
 * manager, and external messages pass through unchanged. ApprovalsFeature hands these parameters
 * to a connector that starts lazily, and it renders the list UI with itself as the store.
 */
package com.solvatec.feature.approvals

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalsItemResponse
import com.solvatec.feature.approvals.list.store.ApprovalsListExternalMsg
import com.solvatec.feature.approvals.list.store.ApprovalsListInputEvent
import com.solvatec.feature.approvals.list.store.ApprovalsListMsg
import com.solvatec.feature.approvals.list.store.ApprovalsListOutputEvent
import com.solvatec.feature.approvals.list.store.ApprovalsListState
import com.solvatec.feature.approvals.list.store.ApprovalsListViewState
import com.solvatec.feature.approvals.list.store.approvalsListEffectHandler
import com.solvatec.feature.approvals.list.store.approvalsListStateTransform
import com.solvatec.feature.approvals.list.store.approvalsListStoreParams
import com.solvatec.feature.approvals.list.ui.ApprovalsListUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.flow.Flow
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountStore

class ApprovalsFeatureScope(
    private val networkService: NetworkService,
    private val resourceManager: ResourceManager,
    private val analyticsService: AnalyticsService,
    private val accountStore: AccountStore,
) {
    /**
     * Each call builds a new feature with its own store, so two calls on the same scope share no
     * state. The identity `externalMessageTransform` compiles only because
     * ApprovalsListExternalMsg is a subtype of ApprovalsListMsg.
     */
    fun list(
        componentContext: ComponentContext,
        input: Flow<ApprovalsListInputEvent>,
        onBack: () -> Unit,
        onOpenDocument: (ApprovalsItemResponse) -> Unit,
        onOpenTravelChat: () -> Unit,
    ): ApprovalsFeature = ApprovalsFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = approvalsListStoreParams(
                approvalsListEffectHandler(
                    accountStore,
                    networkService.travelApproval,
                    input,
                    analyticsService,
                ) { event ->
                    when (event) {
                        // The effect handler calls back here, so `onBack`, `onOpenDocument` and
                        // `onOpenTravelChat` run from store effects and not from UI code.
                        ApprovalsListOutputEvent.Close -> onBack()
                        is ApprovalsListOutputEvent.OpenDocument -> onOpenDocument(event.value)
                        ApprovalsListOutputEvent.OpenTravelChat -> onOpenTravelChat()
                    }
                }
            ),
            viewStateTransform = approvalsListStateTransform(
                resourceManager,
            ),
            externalMessageTransform = { it },
        )
    )

    /**
     * The constructor is internal, so code outside the module gets an instance only through
     * `list`. With `Lazily`, the connector waits before it starts the store.
     */
    class ApprovalsFeature internal constructor(
        componentContext: ComponentContext,
        featureParams: FeatureParams<
                ApprovalsListState,
                ApprovalsListMsg,
                ApprovalsListViewState,
                ApprovalsListExternalMsg
                >,
    ) : Store<ApprovalsListViewState, ApprovalsListExternalMsg> by ApprovalsFeatureConnector(
        context = componentContext,
        options = KeemunComponentConnector.StartedOptions.Lazily,
        params = featureParams
    ) {
        // Needs a composition, so call it only from composable code.
        @Composable
        fun Render() {
            // Passes the feature itself as the store, so the UI reads the transformed view state
            // and sends external messages through the same delegation.
            ApprovalsListUi(this)
        }
    }
}
