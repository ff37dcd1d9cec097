/*
 * Builds the taxi search feature by wiring the network, analytics, notification and constants
 * dependencies into an effect handler, routing the handler's output events to caller callbacks,
 * and wrapping the resulting store params in a component-bound store. The UI then renders against
 * that store through its view state and external messages.
 */
package com.solvatec.feature.taxi_search

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.feature.taxi_search.store.TaxiSearchExternalMsg
import com.solvatec.feature.taxi_search.store.TaxiSearchMsg
import com.solvatec.feature.taxi_search.store.TaxiSearchOutputEvent
import com.solvatec.feature.taxi_search.store.TaxiSearchState
import com.solvatec.feature.taxi_search.store.TaxiSearchViewState
import com.solvatec.feature.taxi_search.store.taxiSearchEffectHandler
import com.solvatec.feature.taxi_search.store.taxiSearchStateTransform
import com.solvatec.feature.taxi_search.store.taxiSearchStoreParams
import com.solvatec.feature.taxi_search.ui.TaxiSearchUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.lce_stores.ConstantsStore

class TaxiSearchFeatureApi internal constructor(
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val featureTogglingService: FeatureTogglingService,
    private val constantsStore: ConstantsStore,
) {
    /**
     * Each call builds a new, independent feature with its own store and effect handler.
     */
    fun createTaxi(
        componentContext: ComponentContext,
        onUpdateCart: () -> Unit,
        onClose: () -> Unit,
        onOpenInfo: () -> Unit,
    ): TaxiSearchFeature {
        // The toggle is read once here, so a later change applies only to features created
        // afterwards.
        val isNewTaxiClasses = featureTogglingService.observeEnabled(ServerFeatureToggles.newTaxiClasses).value
        // External messages pass through unchanged via the identity transform, which type-checks
        // only because TaxiSearchExternalMsg is a subtype of TaxiSearchMsg.
        return TaxiSearchFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = taxiSearchStoreParams(
                    effectHandler = taxiSearchEffectHandler(
                        taxi = networkService.taxi,
                        inAppNotificationService = inAppNotificationService,
                        analyticsService = analyticsService,
                        informantSpec = networkService.informant,
                        constantsStore = constantsStore,
                        outputEvent = { event ->
                            when (event) {
                                // Output events leave the store only through these callbacks, so
                                // the host decides how closing, cart updates and the info screen
                                // are handled.
                                TaxiSearchOutputEvent.Close -> onClose()
                                TaxiSearchOutputEvent.UpdateCart -> onUpdateCart()
                                TaxiSearchOutputEvent.OpenInfo -> onOpenInfo()
                            }
                        },
                    ),
                    newClassesEnable = isNewTaxiClasses
                ),
                viewStateTransform = taxiSearchStateTransform(resourceManager),
                externalMessageTransform = { it },
            ),
        )
    }

    /**
     * All Store members are delegated to the connector, which receives the state serializer and
     * the fixed key the state is kept under, and is started lazily.
     */
    class TaxiSearchFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TaxiSearchState, TaxiSearchMsg, TaxiSearchViewState, TaxiSearchExternalMsg>,
    ) : Store<TaxiSearchViewState, TaxiSearchExternalMsg> by TaxiSearchFeatureConnector(
        context = componentContext,
        serializer = TaxiSearchState.serializer(),
        options = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        params = featureParams,
    ) {
        @Composable
        fun Render() {
            // The feature itself is passed as the store, so the UI reads the transformed view
            // state and dispatches external messages.
            TaxiSearchUi(this)
        }
    }
}
