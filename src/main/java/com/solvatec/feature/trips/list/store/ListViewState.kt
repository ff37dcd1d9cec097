package com.solvatec.feature.trips.list.store

import androidx.compose.runtime.Immutable
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.NetworkFailure
import stg.presentation.business.Checkable

data class ListViewState(
    val content: Content,
    val filters: List<Checkable<Filter>>,
    val isEnableHeader: Boolean,
    val isRefreshing: Boolean,
    val isFilterSelected: Boolean,
) {

    /**
     * Whole-screen state, separate from the per-page Content nested in Page.
     */
    sealed class Content {

        data object Loading : Content()

        data object Empty : Content()

        @Immutable
        data class Failure(
            val error: NetworkFailure
        ) : Content()

        @Immutable
        data class Loaded(
            val isContextEnable: Boolean,
            val trips: List<Page>,
            val canPaging: Boolean,
            val contextMenuOpenedId: Long?,
            val isActionLoading: Boolean,
        ) : Content() {
            @Immutable
            data class Page(
                val number: Int,
                val content: Content
            ) {
                // State of a single loaded page of trips
                sealed class Content {
                    data object Loading : Content()
                    @Immutable
                    data class Loaded(val trips: List<TripView>) : Content() {
                        @Immutable
                        data class TripView(
                            val data: com.solvatec.feature.trips.common.ui.Service,
                            val isExpenseAvailable: Boolean,
                            val isPlanAvailable: Boolean
                        )
                    }
                    @Immutable
                    data class Failure(val failure: NetworkFailure) : Content()
                }
            }
        }
    }

    @Immutable
    data class Filter(
        val name: String,
        val type: TripStatus
    )
}
