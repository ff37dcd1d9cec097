package com.solvatec.feature.train_filter.internal

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecTabs
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.core.presentation.entities.train.Tab
import com.solvatec.feature.train_filter.internal.feature.FilterViewState
import com.solvatec.feature.train_filter.internal.feature.TypeCleaner

// Filter screen: tabs with a pager of settings/sorting pages and the close/apply buttons below.
@Composable
fun FilterView(
    state: FilterViewState,
    onSelectTravelPolicyType: (travelPolicyType: String) -> Unit,
    onSelectMinPriceTickets: (minPriceTickets: Float) -> Unit,
    onSelectMaxPriceTickets: (maxPriceTickets: Float) -> Unit,
    onSelectMinDepartureTime: (minDepartureTime: Int) -> Unit,
    onSelectMaxDepartureTime: (maxDepartureTime: Int) -> Unit,
    onSelectMinArrivalTime: (minArrivalTime: Int) -> Unit,
    onSelectMaxArrivalTime: (maxArrivalTime: Int) -> Unit,
    onSelectType: (type: String) -> Unit,
    onClearSelect: (type: TypeCleaner) -> Unit,
    onSelectSorting: (sorting: Sorting) -> Unit,
    onClose: () -> Unit,
    onApply: () -> Unit,
) {
    // The pager starts on page 0, which is state.tabs[0]. The same state goes to the tab row and
    // the pager.
    val pagerState = rememberPagerState(0)

    Box(modifier = Modifier.fillMaxSize()) {
        // The empty clickable consumes taps anywhere in the column, so they do not pass to
        // anything drawn beneath it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {}
        ) {
            SolvatecTabs(
                modifier = Modifier.padding(vertical = 6.dp, horizontal = 0.dp),
                titles = state.tabs.map { it.second },
                pagerState = pagerState
            )

            // The page count is fixed at 2 while pages are looked up in state.tabs, so tabs must
            // hold at least two entries or indexing throws. The tab order decides which view each
            // page shows. weight(1f, false) lets the pager take the leftover height without being
            // forced to fill it, so the button row stays below it on screen.
            HorizontalPager(
                count = 2,
                modifier = Modifier.fillMaxWidth().weight(1f, false),
                state = pagerState,
                verticalAlignment = Alignment.Top
            ) { page ->
                when (state.tabs[page].first) {
                    Tab.SETTINGS -> SettingsView(
                        state,
                        onSelectTravelPolicyType,
                        onSelectMinPriceTickets,
                        onSelectMaxPriceTickets,
                        onSelectMinDepartureTime,
                        onSelectMaxDepartureTime,
                        onSelectMinArrivalTime,
                        onSelectMaxArrivalTime,
                        onSelectType,
                        onClearSelect
                    )
                    Tab.SORTING -> SortingView(state, onSelectSorting)
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // Both buttons take weight 1f, so they split the row width equally around the 20dp
                // spacer.
                SolvatecOutlinedButton(
                    onClick = onClose,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Close")
                }

                Spacer(modifier = Modifier.width(20.dp))

                SolvatecUnelevatedButton(
                    onClick = onApply,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Apply")
                }
            }
        }
    }
}
