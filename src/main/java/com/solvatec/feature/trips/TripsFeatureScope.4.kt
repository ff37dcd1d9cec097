package com.solvatec.feature.trips

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsExternalMsg
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsMsg
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsState
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsViewState
import com.solvatec.feature.trips.air_add_service.select_service.ui.AirAdditionalItemsUi
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsExternalMsg
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsMsg
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsState
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsViewState
import com.solvatec.feature.trips.analytic.list.ui.AnalyticsUi
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectMsg
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectState
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectViewState
import com.solvatec.feature.trips.analytic.select.analytic.ui.AnalyticSelectUi
import com.solvatec.feature.trips.analytic.select.analytic.ui.NewAnalyticUi
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterExternalMsg
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterMsg
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterState
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterViewState
import com.solvatec.feature.trips.new_filter.companies_filter.ui.CompaniesFilterUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector

class TripsFeatureScope(
    private val parentScope: FeaturesScope,
) {

    /**
     * The Store interface is delegated to the connector, so callers see only the view state and
     * external messages. State and the internal Msg type stay inside featureParams. No serializer
     * is passed, so this state is not kept when the component is recreated.
     */
    class AirAdditionalItems(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AirAdditionalItemsState, AirAdditionalItemsMsg, AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg>,
    ) : Store<AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {

        @Composable
        fun Render() {
            AirAdditionalItemsUi(component = this)
        }

        sealed class AirAdditionalItemsOutputEvent {
            data object Close : AirAdditionalItemsOutputEvent()
        }
    }

    /**
     * Unlike AirAdditionalItems and AnalyticsComponent, this store passes a serializer and a
     * storage key, so the connector can keep its state when the component is recreated. The key is
     * scoped to this component's context, so the same string elsewhere does not collide.
     */
    class AnalyticSelect(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AnalyticSelectState, AnalyticSelectMsg, AnalyticSelectViewState, AnalyticSelectExternalMsg>,
    ) : Store<AnalyticSelectViewState, AnalyticSelectExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        serializer = AnalyticSelectState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        storageKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {

        @Composable
        fun Render() {
            AnalyticSelectUi(component = this)
        }

        /**
         * Shares one store with Render, so the new-analytic screen and the selection screen read
         * the same view state and send to the same store.
         */
        @Composable
        fun NewAnalyticRender() {
            NewAnalyticUi(component = this)
        }

        /**
         * CloseNewAnalytic and OpenNewAnalytic belong to the NewAnalyticRender screen.
         * CloseAnalyticSelect belongs to the Render screen.
         */
        sealed class AnalyticSelectOutputEvent {
            data object CloseNewAnalytic : AnalyticSelectOutputEvent()
            data object CloseAnalyticSelect : AnalyticSelectOutputEvent()
            data object OpenNewAnalytic : AnalyticSelectOutputEvent()
        }
    }

    class AnalyticsComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AnalyticsState, AnalyticsMsg, AnalyticsViewState, AnalyticsExternalMsg>,
    ) : Store<AnalyticsViewState, AnalyticsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {

        @Composable
        fun Render() {
            AnalyticsUi(component = this)
        }
    }

    /**
     * Keeps its state under the "FEATURE_STATE" key, the same way AnalyticSelect does.
     */
    class CompaniesFilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CompaniesFilterState, CompaniesFilterMsg, CompaniesFilterViewState, CompaniesFilterExternalMsg>,
    ) : Store<CompaniesFilterViewState, CompaniesFilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        serializer = CompaniesFilterState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        storageKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {

        @Composable
        fun Render() {
            CompaniesFilterUi(component = this)
        }

        sealed class CompaniesFilterOutputEvent {
            /**
             * Carries the selected department ids and company ids as two separate lists.
             */
            data class Save(
                val departments: List<Long>,
                val companies: List<Long>,
            ) : CompaniesFilterOutputEvent()

            data object Close : CompaniesFilterOutputEvent()
        }
    }

}
