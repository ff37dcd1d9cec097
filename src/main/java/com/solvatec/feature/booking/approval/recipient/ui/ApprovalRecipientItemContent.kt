package com.solvatec.feature.booking.approval.recipient.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.list.feature.ListViewState
import com.solvatec.feature.booking.list.ui.ServiceCard

/**
 * One service card of the approval list. The card's callbacks capture this item, so ids never mix
 * between cards; the composite-route chip raises the shared showTripDetail flag.
 */
@Composable
internal fun LazyItemScope.ServiceItem(
    service: ListViewState.Loaded.Service,
    onTravelViolationClick: (Long) -> Unit,
    onServiceClick: (Long) -> Unit,
    onServiceRemoveClick: (ListViewState.Loaded.Service) -> Unit,
    onServiceTripDetailClick: (Long) -> Unit,
    onServiceAnalyticsClick: (Long) -> Unit,
    onServiceEmployeesClick: (Long) -> Unit,
    showTripDetail: MutableState<Boolean>,
) {
    Box(
        modifier = Modifier.padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ServiceCard(
            service = service,
            isCompositeRoute = service.isCompositeRoute,
            onTravelViolation = { onTravelViolationClick(service.id) },
            onCompositeRouteClick = { showTripDetail.value = true },
            onServiceDetails = { onServiceClick(service.id) },
            onRemoveClick = { onServiceRemoveClick(service) },
            onAddTripDetail = { onServiceTripDetailClick(service.id) },
            onAddAnalytics = { onServiceAnalyticsClick(service.id) },
            onAddEmployees = { onServiceEmployeesClick(service.id) },
            // Opening the violation list is reported only from the cart list.
            onViolationOpened = {},
        )
    }
}
