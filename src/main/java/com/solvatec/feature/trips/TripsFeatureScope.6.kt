package com.solvatec.feature.trips

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType
import com.solvatec.feature.trips.filter.feature.FilterExternalMsg
import com.solvatec.feature.trips.filter.feature.FilterMsg
import com.solvatec.feature.trips.filter.feature.FilterState
import com.solvatec.feature.trips.filter.feature.FilterViewState
import com.solvatec.feature.trips.filter.ui.FilterUi
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterExternalMsg
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterMsg
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterState
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState
import com.solvatec.feature.trips.new_filter.filter.ui.TripsFilterUi
import com.solvatec.feature.trips.new_filter.searching_filter.SearchFilterUi
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterExternalMsg
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterMsg
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterState
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterViewState
import com.solvatec.feature.trips.trips.feature.TripsExternalMsg
import com.solvatec.feature.trips.trips.feature.TripsMsg
import com.solvatec.feature.trips.trips.feature.TripsState
import com.solvatec.feature.trips.trips.feature.TripsViewState
import com.solvatec.feature.trips.trips.ui.TripsUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// Feature wrappers for the trips screens: each one delegates the store contract to a
// connector and renders its UI; the filter features also declare their event types.
public class TripsFeatureScope() {

    /**
     * Unlike the filter features, this connector gets no serializer or state key, so changing
     * TripsState needs no serializer.
     */
    public class ListFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripsState, TripsMsg, TripsViewState, TripsExternalMsg>,
    ): Store<TripsViewState, TripsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * The UI gets this wrapper as its store, so it reads and dispatches through the delegated
         * connector.
         */
        @Composable
        public fun Render(): Unit = TripsUi(store = this)
    }
    public class FilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<FilterState, FilterMsg, FilterViewState, FilterExternalMsg>,
    ): Store<FilterViewState, FilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = FilterState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        public fun Render(): Unit = FilterUi(store = this)
    }

    public class NewFilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripsFilterState, TripsFilterMsg, TripsFilterViewState, TripsFilterExternalMsg>,
    ): Store<TripsFilterViewState, TripsFilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = TripsFilterState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Immutable
        public sealed class FilterInputEvent {
            public data class ChangedCompanies(
                val departments: List<Long>,
                val companies: List<Long>
            ): FilterInputEvent()

            public data class ChangedSearching(
                val item: List<Item>,
                val type: SearchType,
            ): FilterInputEvent()
        }

        @Composable
        public fun Render(): Unit = TripsFilterUi(store = this)
    }
    public class SearchFilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SearchFilterState, SearchFilterMsg, SearchFilterViewState, SearchFilterExternalMsg>,
    ): Store<SearchFilterViewState, SearchFilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = SearchFilterState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        public sealed class SearchFilterOutputEvent {
            public data object Close: SearchFilterOutputEvent()
            /**
             * Save carries both the chosen items and the search type they belong to, so the
             * receiver can tell which search they came from.
             */
            public data class Save(
                val item: List<Item>,
                val type: SearchType,
            ): SearchFilterOutputEvent()
        }

        @Composable
        public fun Render(): Unit = SearchFilterUi(store = this)
    }
}
