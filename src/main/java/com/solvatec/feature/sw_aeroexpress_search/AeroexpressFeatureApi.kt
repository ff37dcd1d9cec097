/*
 * Builds the two aeroexpress screens, search and info, as stores bound to a Decompose component
 * context. Each factory method assembles FeatureParams from an effect handler, a view-state
 * transform that uses the resource manager, and an identity message transform, then hands them to
 * a feature class. Each feature class delegates its Store interface to a connector that owns the
 * inner state store and its view mapping. Each also adds a Render composable that draws the screen
 * from that store. Output events from the effect handlers leave a feature only through the
 * callbacks passed to its factory method.
 */
package com.solvatec.feature.sw_aeroexpress_search

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoExternalMsg
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoMsg
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoOutputEvent
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoState
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoViewState
import com.solvatec.feature.sw_aeroexpress_search.info.store.infoEffectHandler
import com.solvatec.feature.sw_aeroexpress_search.info.store.infoStateTransform
import com.solvatec.feature.sw_aeroexpress_search.info.store.infoStoreParams
import com.solvatec.feature.sw_aeroexpress_search.info.ui.AeroexpressInfoUi
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchExternalMsg
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchInputEvent
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchMsg
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchOutputEvent
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchState
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchViewState
import com.solvatec.feature.sw_aeroexpress_search.search.store.searchEffectHandler
import com.solvatec.feature.sw_aeroexpress_search.search.store.searchStateTransform
import com.solvatec.feature.sw_aeroexpress_search.search.store.searchStoreParams
import com.solvatec.feature.sw_aeroexpress_search.search.ui.AeroexpressSearchUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector.StartedOptions
import kotlinx.coroutines.flow.SharedFlow
import stg.presentation.resource.ResourceManager

/**
 * Holds the services shared by both factory methods. The analytics service and resource manager
 * feed both features, while the network and in-app notification services are used only by the
 * search feature.
 */
public class AeroexpressFeatureApi(
    private val resourceManager: ResourceManager,
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val inAppNotificationService: InAppNotificationService,
) {

    /**
     * Creates the search screen. The input flow is handed to the search effect handler unchanged,
     * and the three callbacks receive what that handler emits.
     */
    public fun createAeroexpressFeature(
        componentContext: ComponentContext,
        onClose: () -> Unit,
        onOpenInfo: () -> Unit,
        onUpdateBadge: () -> Unit,
        input: SharedFlow<SearchInputEvent>,
    ): AeroexpressSearchFeature {
        // The identity lambda for externalMessageTransform forwards each external message to the
        // inner store as it is, so no mapping happens between SearchExternalMsg and SearchMsg.
        return AeroexpressSearchFeature(
            componentContext,
            FeatureParams(
                storeParams = searchStoreParams(
                    effectHandler = searchEffectHandler(
                        searchService = networkService.aeroexpress,
                        analyticsService = analyticsService,
                        input = input,
                        output = { event ->
                            when (event) {
                                // Each search output event is routed to one caller callback: Close
                                // to onClose, OpenInfo to onOpenInfo, and UpdateBadge to
                                // onUpdateBadge.
                                SearchOutputEvent.Close -> onClose()
                                SearchOutputEvent.OpenInfo -> onOpenInfo()
                                SearchOutputEvent.UpdateBadge -> onUpdateBadge()
                            }
                        },
                        inAppNotificationService = inAppNotificationService,
                    ),
                ),
                viewStateTransform = searchStateTransform(
                    resourceManager = resourceManager,
                ),
                externalMessageTransform = { it },
            ),
        )
    }

    /**
     * Creates the info screen. Its effect handler needs only analytics and reports its Close
     * output through onClose.
     */
    public fun createAeroexpressInfoFeature(
        componentContext: ComponentContext,
        onClose: () -> Unit,
    ): AeroexpressInfoFeature {
        return AeroexpressInfoFeature(
            componentContext,
            FeatureParams(
                storeParams = infoStoreParams(
                    effectHandler = infoEffectHandler(
                        analyticsService = analyticsService,
                        output = { event ->
                            when (event) {
                                InfoOutputEvent.Close -> onClose()
                            }
                        },
                    ),
                ),
                viewStateTransform = infoStateTransform(
                    resourceManager = resourceManager,
                ),
                externalMessageTransform = { it },
            ),
        )
    }

    /**
     * The search screen as a Store of view state and external messages. Every Store member is
     * forwarded to a connector created for this instance, which gets the SearchState serializer,
     * the Lazily start option and the key FEATURE_STATE.
     */
    public class AeroexpressSearchFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SearchState, SearchMsg, SearchViewState, SearchExternalMsg>,
    ) : Store<SearchViewState, SearchExternalMsg> by AeroexpressSearchFeatureConnector(
        context = componentContext,
        serializer = SearchState.serializer(),
        options = StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        params = featureParams,
    ) {
        @Composable
        public fun Render() {
            // Passes this feature to the UI as its store, so the UI works against the delegated
            // state and dispatch.
            AeroexpressSearchUi(this)
        }
    }

    /**
     * Wired the same way as the search feature, with the InfoState serializer and the same key
     * string, for the component context it is built with.
     */
    public class AeroexpressInfoFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<InfoState, InfoMsg, InfoViewState, InfoExternalMsg>,
    ) : Store<InfoViewState, InfoExternalMsg> by AeroexpressInfoFeatureConnector(
        context = componentContext,
        serializer = InfoState.serializer(),
        options = StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        params = featureParams,
    ) {
        @Composable
        public fun Render() {
            AeroexpressInfoUi(this)
        }
    }
}
