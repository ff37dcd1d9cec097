package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.common.AeroExpressAnalyticEvent
import com.solvatec.feature.aeroexpress_search.internal.search.feature.OperationStatus
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState

import io.github.quarito.keemun.core.store.Store

import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold

// Aeroexpress search screen: reports the opening, then shows a progress indicator,
// the failure view or the search form depending on the operation status.
@Composable
fun AeroexpressSearchUI(store: Store<SearchViewState, SearchExternalMsg>) {
    val state by store.state.collectAsState()
    // Keyed on Unit, so the opening event is sent once each time the screen enters composition,
    // not on every state change.
    LaunchedEffect(Unit) {
        store.dispatch(
            SearchExternalMsg.ProcessAnalyticEvent(
                AeroExpressAnalyticEvent.Search.Opened,
            ),
        )
    }
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        DesignSystemScaffold(
            modifier = Modifier.fillMaxSize(),
            navigation = {
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.aeroexpress_title),
                    modifier = Modifier,
                    onLeftAction = { store.dispatch(SearchExternalMsg.Close) },
                )
            },
            containerColor = SolvatecTheme.colors.primary,
            content = { innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    // Each status draws exactly one view. Leaving a branch removes it from
                    // composition, which also cancels any effect started inside it.
                    when (state.operationStatus) {
                        OperationStatus.Preparing -> {
                            SolvatecProgressIndicator()
                        }

                        OperationStatus.Failure -> {
                            // Keyed on the status, so this starts when the Failure branch enters
                            // composition and is cancelled when the status moves away. If the
                            // status leaves Failure and later returns to it, the effect runs
                            // again.
                            LaunchedEffect(state.operationStatus) {
                                aeroexpressSearchFailureEffect(store)
                            }
                            // Retry asks for the routes again instead of rebuilding the screen.
                            FailureSearchCreate {
                                store.dispatch(SearchExternalMsg.RoutesRequest)
                            }
                        }

                        // Each handler dispatches the state change first and its analytics event
                        // second, as two separate messages.
                        OperationStatus.Success ->
                            SuccessSearchCreate(
                                state = state,
                                onSelectRout = {
                                    store.dispatch(SearchExternalMsg.SelectRoute(it))
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            AeroExpressAnalyticEvent.Search.RoutChosen,
                                        ),
                                    )
                                },
                                onSearch = {
                                    store.dispatch(SearchExternalMsg.AeroexpressResult)
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            SearchEvent.Common.SearchFindPressed(
                                                TripServiceType.AEROEXPRESS,
                                            ),
                                        ),
                                    )
                                },
                                onSelectInDate = {
                                    store.dispatch(
                                        SearchExternalMsg.SelectInDate(it),
                                    )
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            AeroExpressAnalyticEvent.Search.DateChosen(
                                                dateType = SearchEvent.Companion.DateAnalytic.There(
                                                    it.toLocalDateTime(),
                                                ),
                                            ),
                                        ),
                                    )
                                },
                                onSelectOutDate = {
                                    store.dispatch(SearchExternalMsg.SelectOutDate(it))
                                    it?.let {
                                        // Clearing the return date dispatches SelectOutDate(null)
                                        // but sends no analytics event. Only a chosen date is
                                        // reported, as a Back date.
                                        store.dispatch(
                                            SearchExternalMsg.ProcessAnalyticEvent(
                                                AeroExpressAnalyticEvent.Search.DateChosen(
                                                    dateType = SearchEvent.Companion.DateAnalytic.Back(
                                                        it.toLocalDateTime(),
                                                    ),
                                                ),
                                            ),
                                        )
                                    }
                                },
                                onCleanBack = {
                                    store.dispatch(SearchExternalMsg.CleanCalendarBack)
                                },
                                onSelectEmployee = {
                                    store.dispatch(SearchExternalMsg.SelectEmployeesCount(it))
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            SearchEvent.Common.PassangerNumberChosen(it),
                                        ),
                                    )
                                },
                                onSelectClass = {
                                    store.dispatch(SearchExternalMsg.SelectTariffType(it))
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            AeroExpressAnalyticEvent.Search.ClassChosen(it),
                                        ),
                                    )
                                },
                            )
                    }
                }
            },
        )
    }
}
