package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.train_search.R
import com.solvatec.feature.train_search.TrainSearchAnalyticEvent
import com.solvatec.feature.train_search.internal.feature.SearchMsg
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold

// Entry screen for train search: a top bar, the search form and the analytics
// event sent when the screen opens.
@Composable
fun TrainSearchUI(component: TrainSearchComponent) {
    // Delegated read; every new state emission recomposes the whole screen, including the form.
    val state by component.state.collectAsState()

    // The scaffold's inner padding is applied to the content Box below so the form starts beneath
    // the top bar instead of under it.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(id = R.string.train_search_title),
                modifier = Modifier,
                onClick = { component.dispatch(SearchMsg.Close) }
            )
        },
        containerColor = SolvatecTheme.colors.primary
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopCenter
        ) {
            // Each callback dispatches the state change first and the analytics event second.
            // Station requests, selection and exchange send no analytics; only date, passenger
            // count and search do. The chosen date is always reported as the outbound (There)
            // date, and the search press always carries TRAIN as the service type.
            SearchCreate(
                state = state,
                onSelectInDate = {
                    component.dispatch(SearchMsg.SelectInDate(it))
                    component.dispatch(
                        SearchMsg.ProcessAnalyticEvent(
                            TrainSearchAnalyticEvent.DateChosen(SearchEvent.Companion.DateAnalytic.There(it))
                        )
                    )
                },
                onSelectEmployeesCount = {
                    component.dispatch(SearchMsg.SelectEmployeesCount(it))
                    component.dispatch(SearchMsg.ProcessAnalyticEvent(SearchEvent.Common.PassangerNumberChosen(it)))
                },
                onRequestStations = {
                    component.dispatch(SearchMsg.RequestStations(it))
                },
                onSelectStationFrom = {
                    component.dispatch(SearchMsg.SelectStationFrom(it))
                },
                onSelectStationTo = {
                    component.dispatch(SearchMsg.SelectStationTo(it))
                },
                onExchangeStations = {
                    component.dispatch(SearchMsg.ExchangeSelectStations)
                },
                onSearch = {
                    component.dispatch(SearchMsg.TrainList)
                    component.dispatch(SearchMsg.ProcessAnalyticEvent(SearchEvent.Common.SearchFindPressed(TripServiceType.TRAIN)))
                }
            )
        }
    }
    // Reports the screen opening once per composition entry
    LaunchedEffect(Unit) {
        component.dispatch(SearchMsg.ProcessAnalyticEvent(TrainSearchAnalyticEvent.Opened))
    }
}
