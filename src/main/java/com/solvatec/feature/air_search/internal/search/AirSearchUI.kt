package com.solvatec.feature.air_search.internal.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.search.feature.SearchExternalMsg
import com.solvatec.feature.air_search.internal.search.feature.SearchInternalMsg
import com.solvatec.feature.air_search.internal.search.feature.SearchMsg
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState

import io.github.quarito.keemun.core.store.Store

import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold

/**
 * Renders the air search screen from the store's state and turns every user action into store
 * messages. It keeps no state of its own, so all logic lives behind Store.dispatch.
 */
@Composable
fun AirSearchUI(
    component: Store<SearchViewState, in SearchMsg>,
) {
    // Reading state.value below subscribes this composable, so every new SearchViewState from the
    // store recomposes the form.
    val state = component.state.collectAsState()
    // Keyed on Unit, so the Opened event is sent once per entry into composition, not on every
    // recomposition. If the screen leaves composition and comes back, it is sent again.
    LaunchedEffect(Unit) {
        component.dispatch(
            SearchExternalMsg.ProcessAnalyticEvent(
                AirAnalyticEvent.Search.Opened
            )
        )
    }

    // The close button only dispatches Close. This composable does not navigate itself.
    DesignSystemScaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.air),
                modifier = Modifier,
                onCloseClick = {
                    component.dispatch(SearchExternalMsg.Close)
                }
            )
        },
        backgroundColor = SolvatecTheme.colors.primary,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Each callback dispatches the state message first and the analytics message second. A
            // cleared return date (null) still updates the state but sends no DateChosen event.
            // Airport search, airport selection, swap and calendar clean send no analytics. Search
            // sends AirResult before SearchFindPressed.
            SearchCreate(
                state = state.value,
                onSelectArrivalDate = {
                    component.dispatch(SearchInternalMsg.SelectInDate(date = it))
                    component.dispatch(
                        SearchExternalMsg.ProcessAnalyticEvent(
                            AirAnalyticEvent.Search.DateChosen(
                                dateType = SearchEvent.Companion.DateAnalytic.There(
                                    date = it.toLocalDateTime(),
                                ),
                            )
                        )
                    )
                },
                onSelectReturnDate = {
                    component.dispatch(SearchInternalMsg.SelectOutDate(date = it))
                    it?.let { date ->
                        component.dispatch(
                            SearchExternalMsg.ProcessAnalyticEvent(
                                AirAnalyticEvent.Search.DateChosen(
                                    dateType = SearchEvent.Companion.DateAnalytic.Back(
                                        date = date.toLocalDateTime(),
                                    ),
                                )
                            )
                        )
                    }
                },
                onCleanCalendarBackDate = {
                    component.dispatch(SearchInternalMsg.CleanCalendarBack)
                },
                onSelectPassengers = {
                    component.dispatch(SearchInternalMsg.SelectEmployeesCount(passengers = it))
                    component.dispatch(
                        SearchExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.PassangerNumberChosen(
                                passengerNumber = it,
                            )
                        )
                    )
                },
                onSelectTariffType = {
                    component.dispatch(SearchInternalMsg.SelectTariffType(type = it))
                    component.dispatch(
                        SearchExternalMsg.ProcessAnalyticEvent(
                            AirAnalyticEvent.Search.ClassChosen(
                                tariffType = it,
                            )
                        )
                    )
                },
                onSearchAirports = {
                    component.dispatch(SearchInternalMsg.RequestAirports(query = it))
                },
                onSelectAirportFrom = {
                    component.dispatch(SearchInternalMsg.SelectAirportFrom(departureId = it))
                },
                onSelectAirportTo = {
                    component.dispatch(SearchInternalMsg.SelectAirportTo(destinationId = it))
                },
                onSwapAirportsDirection = {
                    component.dispatch(SearchInternalMsg.ExchangeSelectAirports)
                },
                onAction = {
                    component.dispatch(SearchExternalMsg.AirResult)
                    component.dispatch(
                        SearchExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.SearchFindPressed(
                                type = TripServiceType.AIR
                            )
                        )
                    )
                }
            )
        }
    }
}
