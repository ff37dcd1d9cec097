/*
 * Builds the aeroexpress search and result features from services that the scope holds. Each
 * factory method creates an effect handler whose output lambda sends the feature's output events
 * to the caller's callbacks. It then combines that handler with resourceManager into FeatureParams
 * and passes them to a nested feature class. Each feature delegates its Store to a connector that
 * is bound to the given ComponentContext and started lazily, and its Render composable draws the
 * screen with the feature itself as the store. Only the search feature passes a serializer and the
 * "FEATURE_STATE" key to its connector, so the connector can keep search state but does not keep
 * result state.
 */
package com.solvatec.feature.aeroexpress_search

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import com.solvatec.feature.aeroexpress_search.internal.result.SearchResultUI
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultFeatureContext
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultMsg
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultOutputEvent
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultState
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState
import com.solvatec.feature.aeroexpress_search.internal.result.feature.resultEffectHandler
import com.solvatec.feature.aeroexpress_search.internal.result.feature.resultFeatureParams
import com.solvatec.feature.aeroexpress_search.internal.search.AeroexpressSearchUI
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchInputEvent
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchMsg
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchOutputEvent
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchState
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import com.solvatec.feature.aeroexpress_search.internal.search.feature.searchEffectHandler
import com.solvatec.feature.aeroexpress_search.internal.search.feature.searchFeatureParams
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.datetime.LocalDate
import stg.presentation.resource.ResourceManager

/**
 * The four services are the only state shared between features; each create call builds a new
 * effect handler, new params and a new feature instance.
 */
class AeroexpressFeatureScope(
    private val resourceManager: ResourceManager,
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val inAppNotificationService: InAppNotificationService,
) {

    /**
     * The input flow carries events from outside into the search effect handler, and the three
     * callbacks are its only way out, so the caller must collect nothing else to react to the
     * search screen.
     */
    fun createAeroexpressFeature(
        componentContext: ComponentContext,
        input: SharedFlow<SearchInputEvent>,
        onUpdateBadge: () -> Unit,
        onClose: () -> Unit,
        onResult: (SearchOutputEvent.AeroexpressResult) -> Unit,
    ): AeroexpressSearchFeature {
        // The search handler uses the aeroexpress part of the network service, together with the
        // analytics and in-app notification services.
        val effectHandler = searchEffectHandler(
            searchService = networkService.aeroexpress,
            analyticsService = analyticsService,
            inAppNotificationService = inAppNotificationService,
            input = input,
            output = { output ->
                when (output) {
                    is SearchOutputEvent.AeroexpressResult -> onResult(output)
                    // Close and UpdateBadge carry no data and are matched by value, while
                    // AeroexpressResult is passed to onResult whole, with its payload still
                    // inside.
                    SearchOutputEvent.Close -> onClose()
                    SearchOutputEvent.UpdateBadge -> onUpdateBadge()
                }
            },
        )
        // Search params combine the effect handler with resourceManager only and do not take a
        // feature context, unlike the result params below.
        val searchFeatureParams = searchFeatureParams(
            effectHandler = effectHandler,
            resourceManager = resourceManager
        )
        return AeroexpressSearchFeature(
            componentContext = componentContext,
            featureParams = searchFeatureParams,
        )
    }

    /**
     * The result feature gets no input flow; its starting data comes from featureContext, and each
     * user choice is reported back through one typed callback.
     */
    fun createAeroexpressResultFeature(
        componentContext: ComponentContext,
        featureContext: ResultFeatureContext,
        onCancel: () -> Unit,
        onResult: (Boolean) -> Unit,
        onSelectRoute: (String) -> Unit,
        onSelectInDate: (LocalDate) -> Unit,
        onSelectOutDate: (LocalDate?) -> Unit,
        onSelectEmployeesCount: (Int) -> Unit,
        onSelectTariffType: (TariffType) -> Unit,
        onToCart: (List<AeroexpressToCartBody>) -> Unit,
    ): AeroexpressResultFeature {
        // Each event is unwrapped before its callback runs. For example,
        // OutputSelectEmployeesCount with count 3 becomes onSelectEmployeesCount(3), and
        // OutputSelectOutDate may pass a null date.
        val effectHandler = resultEffectHandler(
            resultService = networkService.aeroexpress,
            analyticsService = analyticsService,
            output = { output ->
                when (output) {
                    ResultOutputEvent.Cancel -> onCancel()
                    is ResultOutputEvent.OutputResultOperation -> onResult(output.value)
                    is ResultOutputEvent.OutputSelectEmployeesCount -> onSelectEmployeesCount(output.count)
                    is ResultOutputEvent.OutputSelectInDate -> onSelectInDate(output.date)
                    is ResultOutputEvent.OutputSelectOutDate -> onSelectOutDate(output.date)
                    is ResultOutputEvent.OutputSelectRoute -> onSelectRoute(output.route)
                    is ResultOutputEvent.OutputSelectTariffType -> onSelectTariffType(output.tariff)
                    is ResultOutputEvent.OutputToCart -> onToCart(output.body)
                }
            },
        )
        val resultFeatureParams = resultFeatureParams(
            featureContext = featureContext,
            resourceManager = resourceManager,
            effectHandler = effectHandler,
        )
        // The connector is created inside the feature's delegation clause, so building the feature
        // also builds its store.
        return AeroexpressResultFeature(
            componentContext = componentContext,
            featureParams = resultFeatureParams,
        )
    }

    /**
     * All Store members are forwarded to an AeroexpressResultConnector built from the same
     * ComponentContext. With the Lazily option, the connector's store is started only when it is
     * first needed.
     */
    class AeroexpressResultFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<
            ResultState, ResultMsg, ResultViewState, ResultExternalMsg,
            >,
    ) : Store<ResultViewState, ResultExternalMsg> by AeroexpressResultConnector(
        componentContext = componentContext,
        options = KeemunComponentConnector.StartedOptions.Lazily,
        params = featureParams,
    ) {

        @Composable
        fun Render() {
            // The UI receives the feature itself, so it reads view state and dispatches external
            // messages through the delegated Store.
            SearchResultUI(component = this)
        }
    }

    /**
     * This wiring matches the result feature, plus SearchState's serializer and a fixed key that
     * let the connector keep search state under that key.
     */
    class AeroexpressSearchFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<
            SearchState, SearchMsg, SearchViewState, SearchExternalMsg,
            >,
    ) : Store<SearchViewState, SearchExternalMsg> by AeroexpressSearchConnector(
        componentContext = componentContext,
        stateSerializer = SearchState.serializer(),
        options = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        params = featureParams,
    ) {

        @Composable
        fun Render() {
            // Search UI takes the feature as its store parameter, so UI messages reach the search
            // store through the delegated Store.
            AeroexpressSearchUI(store = this)
        }
    }
}
