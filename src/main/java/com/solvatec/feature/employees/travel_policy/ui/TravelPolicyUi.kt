/*
 * Shows a screen for picking one travel policy, or none, from a searchable list, and reports every
 * user action to a store. TravelPolicyUi reads the store's view state as Compose state and hands
 * it to Main together with callbacks. Each callback dispatches one TravelPolicyExternalMsg. Main
 * only draws from that state and calls the callbacks, so selection, filtering and completion are
 * decided behind the store. The screen redraws whenever the store emits a new
 * TravelPolicyViewState.
 */
package com.solvatec.feature.employees.travel_policy.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.entities.core.TravelPolicy
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.ui_component.BottomBarButton
import com.solvatec.feature.employees.travel_policy.store.TravelPolicyExternalMsg
import com.solvatec.feature.employees.travel_policy.store.TravelPolicyViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SolvatecSearch
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold

/**
 * Connects the store to the stateless Main by wrapping each callback's argument in the matching
 * message; the policy id is passed unchanged, and null stands for the "not applied" choice.
 */
@Composable
fun TravelPolicyUi(store: Store<TravelPolicyViewState, TravelPolicyExternalMsg>) {
    // collectAsState subscribes to the store's state, so each new state recomposes the screen with
    // state.value.
    val state = store.state.collectAsState()
    Main(
        state = state.value,
        onQueryChanged = { query ->
            store.dispatch(TravelPolicyExternalMsg.OnQueryChanged(query))
        },
        onTravelPolicyClicked = { travelPolicyId ->
            store.dispatch(
                TravelPolicyExternalMsg.OnTravelPolicySelected(travelPolicyId)
            )
        },
        onComplete = {
            store.dispatch(TravelPolicyExternalMsg.OnComplete)
        },
        onBack = {
            store.dispatch(TravelPolicyExternalMsg.OnBack)
        }
    )
}

/**
 * Apart from the search text, everything shown here comes from state: the selected row, whether
 * the bottom button appears and the list contents.
 */
@Composable
private fun Main(
    state: TravelPolicyViewState,
    onQueryChanged: (String) -> Unit,
    onTravelPolicyClicked: (String?) -> Unit,
    onComplete: () -> Unit,
    onBack: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    DesignSystemScaffold(
        // A tap anywhere on the screen drops focus from the search input
        modifier = Modifier.pointerInput(Unit) {
            detectTapGestures(
                onTap = {
                    focusManager.clearFocus()
                }
            )
        },
        topBar = {
            val searchValue = remember { mutableStateOf(state.query) }
            Column {
                // The top bar's onClick goes straight to onBack, which dispatches OnBack.
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.sw_employees_travel_policy_top_bar),
                    onClick = onBack
                )
                // The field shows searchValue, which remember seeds from state.query only on first
                // composition because it has no key. After that it follows typing and clearing
                // locally, and a later change to state.query does not replace the field's text.
                // Both handlers update the local text before reporting, and clearing reports an
                // empty query.
                SolvatecSearch.SearchInput(
                    query = searchValue.value,
                    placeholder = stringResource(com.solvatec.core.presentation.R.string.search),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
                    onChangeQuery = { query ->
                        searchValue.value = query
                        onQueryChanged(query)
                    },
                    onClear = {
                        searchValue.value = ""
                        onQueryChanged("")
                    }
                )
            }
        },
        bottomBar = {
            if (state.completeButtonVisible) {
                // Shown only while state.completeButtonVisible is true; otherwise the bottom bar
                // slot stays empty.
                BottomBarButton(
                    text = stringResource(R.string.sw_employees_choose),
                    onClick = onComplete
                )
            }
        }
    ) { paddings ->
        val travelPolicies = state.travelPolicies

        // The scaffold paddings are applied before fillMaxSize, so the list stays clear of both
        // bars. The extra 16 dp side and bottom margins sit inside that area, and rows are spaced
        // 8 dp apart.
        LazyColumn(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A fixed first row for choosing no policy; it is selected exactly when
            // selectedTravelPolicyId is null, and tapping it reports null.
            item {
                SolvatecListItem.Radio(
                    title = stringResource(id = R.string.sw_employees_not_applied),
                    selected = state.selectedTravelPolicyId == null,
                    onClick = {
                        onTravelPolicyClicked(null)
                    }
                )
            }
            // One radio row per policy, in list order. A row is selected when its id equals
            // selectedTravelPolicyId, so policies sharing an id would all show as selected. No
            // item key is given, so rows are tracked by position.
            items(travelPolicies) { travelPolicy ->
                SolvatecListItem.Radio(
                    title = travelPolicy.name,
                    selected = state.selectedTravelPolicyId == travelPolicy.id,
                    onClick = {
                        onTravelPolicyClicked(travelPolicy.id)
                    }
                )
            }
        }
    }
}

@Preview
@Composable
private fun MainPreview() = SolvatecTheme {
    // All three sample policies share the id "id", which also equals selectedTravelPolicyId, so
    // each of the three rows renders selected and the "not applied" row does not. The button is
    // visible and every callback does nothing.
    Main(
        state = TravelPolicyViewState(
            query = "",
            travelPolicies = listOf(
                TravelPolicy(
                    applyAirlineRule = true,
                    applyHotelRule = true,
                    applyTrainRule = true,
                    id = "id",
                    name = "Политика 1",
                ),
                TravelPolicy(
                    applyAirlineRule = true,
                    applyHotelRule = true,
                    applyTrainRule = true,
                    id = "id",
                    name = "Политика 2",
                ),
                TravelPolicy(
                    applyAirlineRule = true,
                    applyHotelRule = true,
                    applyTrainRule = true,
                    id = "id",
                    name = "Политика 3",
                ),
            ),
            selectedTravelPolicyId = "id",
            completeButtonVisible = true,
        ),
        onQueryChanged = {},
        onTravelPolicyClicked = {},
        onComplete = {},
        onBack = {},
    )
}
