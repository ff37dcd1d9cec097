/*
 * Maps one tab's page state to its UI: a centered spinner, a blank scrollable area, the empty or
 * trip-list view, or a failure view. All user actions leave as TripsExternalMsg dispatches on the
 * shared list feature, and pageKind picks the load-more message.
 */
package com.solvatec.feature.trips.trips.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.trips.feature.TripsExternalMsg
import com.solvatec.feature.trips.trips.feature.TripsViewState

/**
 * Контент таба: empty-state, failure-state или список с пагинацией. Над списком — анимированный
 * результат фильтрации с кнопкой сброса фильтров.
 */
@Composable
internal fun TripsPageContent(
    page: TripsViewState.Page,
    feature: TripsFeatureScope.ListFeature,
    pageKind: Page,
) {
    when (page) {
        TripsViewState.Page.Loading -> {
            Box(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                contentAlignment = Alignment.Center,
            ) { SolvatecProgressIndicator() }
        }

        // Refreshing draws an empty scrollable box, so the previous list is hidden while the
        // refresh runs.
        TripsViewState.Page.Refreshing -> {
            Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()))
        }

        is TripsViewState.Page.Loaded -> {
            when (val content = page.content) {
                is TripsViewState.Emptyable.Empty -> EmptyContentUi(content)
                is TripsViewState.Emptyable.Value -> {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // The filter row appears only above a non-empty list; the Empty branch
                        // shows no filter text or clear button.
                        TripsFilterResultSlot(filterResultText = page.filterResultText, feature = feature)
                        // canPaging feeds hasMore, and each tapped card sends OpenTrip with that
                        // trip's id.
                        TripsListUi(
                            cards = content.value,
                            loadMoreStatus = page.loadMoreStatus,
                            hasMore = page.canPaging,
                            onClick = { trip -> feature.dispatch(TripsExternalMsg.OpenTrip(trip.id)) },
                            onLoadRequest = {
                                if (pageKind == Page.CURRENT) {
                                    // Only Page.CURRENT loads more current trips; any other
                                    // pageKind falls through to completed trips.
                                    feature.dispatch(TripsExternalMsg.LoadMoreCurrentTrips)
                                } else {
                                    feature.dispatch(TripsExternalMsg.LoadMoreCompletedTrips)
                                }
                            },
                            onRetry = {
                                if (pageKind == Page.CURRENT) {
                                    // Retry sends the same message as a load request, so retrying
                                    // is another load-more for this tab.
                                    feature.dispatch(TripsExternalMsg.LoadMoreCurrentTrips)
                                } else {
                                    feature.dispatch(TripsExternalMsg.LoadMoreCompletedTrips)
                                }
                            },
                        )
                    }
                }
            }
        }

        // FailureContentUi gets no feature or callback, so nothing is dispatched from this state
        // here.
        TripsViewState.Page.Failure -> FailureContentUi()
    }
}
