package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecTabs
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Sorting
import com.solvatec.feature.air_search.internal.entities.Tab
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import com.solvatec.feature.air_search.internal.filter.feature.RefundStatus
import com.solvatec.feature.air_search.internal.filter.feature.TypeCleaner

/**
 * Stateless filter screen: it only draws the given state and forwards every user choice to the
 * matching callback.
 */
@ExperimentalPagerApi
@Composable
internal fun FilterView(
    state: FilterViewState,
    onSelectTravelPolicyType: (String?) -> Unit,
    onSelectMinPriceTickets: (Float) -> Unit,
    onSelectMaxPriceTickets: (Float) -> Unit,
    onSelectBaggageStatus: (FareStatus) -> Unit,
    onSelectTicketRefundStatus: (RefundStatus) -> Unit,
    onSelectConnections: (Connections) -> Unit,
    onSelectMinConnectionTime: (Long) -> Unit,
    onSelectMaxConnectionTime: (Long) -> Unit,
    onSelectConnectionAirport: (String) -> Unit,
    onSelectMinTripTime: (Long) -> Unit,
    onSelectMaxTripTime: (Long) -> Unit,
    onSelectMinDepartureTime: (Int) -> Unit,
    onSelectMaxDepartureTime: (Int) -> Unit,
    onSelectMinArrivalTime: (Int) -> Unit,
    onSelectMaxArrivalTime: (Int) -> Unit,
    onSelectCompany: (String?) -> Unit,
    onSelectEnable: (Boolean) -> Unit,
    onSelectDepartureAirports: (String) -> Unit,
    onSelectArrivalAirports: (String) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit,
    onSelectSorting: (Sorting) -> Unit,
    onClose: () -> Unit,
    onApply: () -> Unit,
) {
    // One pager state drives both the tab strip and the pager, so tapping a tab and swiping land
    // on the same page.
    val pagerState = rememberPagerState()

    // колонка фильтрации с пустым неактивным clickable
    Box(Modifier.fillMaxSize(), Alignment.TopStart) {
        // Weighted children are measured after the button row, so the pager only gets the height
        // left over. With fill = false it stays no taller than its content, and the close and
        // apply buttons stay visible under even a tall settings page.
        Column(
            Modifier
                .fillMaxWidth()
                .clickable(enabled = false) {},
            Arrangement.Top,
            Alignment.Start,
        ) {
            // переключение tabs
            SolvatecTabs(
                Modifier.padding(vertical = 6.dp),
                state.tabs.map { it.second },
                pagerState,
            )
            // содержимое по активному tab
            HorizontalPager(
                2,
                Modifier
                    .fillMaxWidth()
                    .weight(weight = 1.0f, fill = false),
                state = pagerState,
                verticalAlignment = Alignment.Top,
            ) { page: Int ->
                when (state.tabs[page].first) {
                    // The page count is fixed at 2, so state.tabs needs at least two entries or
                    // this lookup throws. Any tab past the second appears in the strip but never
                    // gets a page. Order in state.tabs decides which view is on which page.
                    Tab.SETTINGS -> SettingsView(
                        state = state,
                        onSelectTravelPolicyType = onSelectTravelPolicyType,
                        onSelectMinPriceTickets = onSelectMinPriceTickets,
                        onSelectMaxPriceTickets = onSelectMaxPriceTickets,
                        onSelectBaggageStatus = onSelectBaggageStatus,
                        onSelectTicketRefundStatus = onSelectTicketRefundStatus,
                        onSelectConnections = onSelectConnections,
                        onSelectMinConnectionTime = onSelectMinConnectionTime,
                        onSelectMaxConnectionTime = onSelectMaxConnectionTime,
                        onSelectConnectionAirport = onSelectConnectionAirport,
                        onSelectMinTripTime = onSelectMinTripTime,
                        onSelectMaxTripTime = onSelectMaxTripTime,
                        onSelectMinDepartureTime = onSelectMinDepartureTime,
                        onSelectMaxDepartureTime = onSelectMaxDepartureTime,
                        onSelectMinArrivalTime = onSelectMinArrivalTime,
                        onSelectMaxArrivalTime = onSelectMaxArrivalTime,
                        onSelectCompany = onSelectCompany,
                        onSelectEnable = onSelectEnable,
                        onSelectDepartureAirports = onSelectDepartureAirports,
                        onSelectArrivalAirports = onSelectArrivalAirports,
                        onClearSelect = onClearSelect,
                    )

                    // The sorting page gets the same state object as the settings page, so both
                    // tabs show one shared filter state.
                    Tab.SORTING -> SortingView(
                        filterState = state,
                        onSelectSorting,
                    )
                }
            }
            // The row sits below the pager in the column, not overlaid, so it never covers page
            // content.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(all = 8.dp),
                Arrangement.Start,
                Alignment.Bottom,
            ) {
                // закрыть фильтрацию
                SolvatecOutlinedButton(
                    onClose,
                    Modifier.weight(weight = 1.0f),
                ) { Text(text = stringResource(id = R.string.close)) }
                // Both buttons have weight 1, so they split the leftover width evenly. On a 360dp
                // screen, 360 − 16 padding − 20 spacer = 324, which gives 162dp each.
                Spacer(Modifier.width(20.dp))
                // применить фильтрацию
                SolvatecUnelevatedButton(
                    onApply,
                    Modifier.weight(weight = 1.0f),
                ) { Text(text = stringResource(id = R.string.apply)) }
            }
        }
    }
}
