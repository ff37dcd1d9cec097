package com.solvatec.feature.train_filter.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.feature.train_filter.internal.feature.FilterViewState
import com.solvatec.feature.train_filter.internal.feature.TypeCleaner

// The settings screen that stacks the filter sections in one vertically scrolling column.
@Composable
internal fun SettingsView(
    filterState: FilterViewState,
    onSelectTravelPolicyType: (String) -> Unit,
    onSelectMinPriceTickets: (Float) -> Unit,
    onSelectMaxPriceTickets: (Float) -> Unit,
    onSelectMinDepartureTime: (Int) -> Unit,
    onSelectMaxDepartureTime: (Int) -> Unit,
    onSelectMinArrivalTime: (Int) -> Unit,
    onSelectMaxArrivalTime: (Int) -> Unit,
    onSelectType: (String)-> Unit,
    onClearSelect: (TypeCleaner)-> Unit

) {
    // Padding comes before verticalScroll, so the inset stays fixed around the scrolling viewport
    // instead of scrolling with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Travel policies are offered only when some exist and travelPolicyBan is false.
        if(filterState.travelPolicy.isNotEmpty() && !filterState.travelPolicyBan){
            TravelPolicyView(
                filterState = filterState,
                onSelectTravelPolicyType = onSelectTravelPolicyType
            )
            // The spacer sits inside the condition, so a hidden section leaves no extra 16 dp gap.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // The price section is hidden when both price bounds are equal, since there is no span
        // between them to narrow.
        if(filterState.maxPriceTicket != filterState.minPriceTicket){
            PriceView(
                state = filterState,
                onSelectMinPriceTickets = onSelectMinPriceTickets,
                onSelectMaxPriceTickets = onSelectMaxPriceTickets
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Same rule as price: a departure window whose two ends coincide is not shown.
        if(filterState.minDepartureTime != filterState.maxDepartureTime){
            DepartureView(
                state = filterState,
                onSelectMinDepartureTime = onSelectMinDepartureTime,
                onSelectMaxDepartureTime = onSelectMaxDepartureTime
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Same rule for arrival: equal bounds hide the section.
        if(filterState.minArrivalTime != filterState.maxArrivalTime) {
            ArrivalView(
                state = filterState,
                onSelectMinArrivalTime = onSelectMinArrivalTime,
                onSelectMaxArrivalTime = onSelectMaxArrivalTime
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Types are always shown and come last, so they need no trailing spacer.
        TypesView(
            state = filterState,
            onSelectType = onSelectType,
            onClearSelect = onClearSelect
        )
    }
}
