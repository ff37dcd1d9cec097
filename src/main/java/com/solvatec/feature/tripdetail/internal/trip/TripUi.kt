/*
 * Renders the trip details screen from the feature store's state. While loading it shows a
 * spinner. On failure it shows a not-found message with a close button. When loaded it shows a
 * lazy list of the header image, status and dates, one card per service and the total. User
 * actions go back as TripExternalMsg dispatches: Close from either close button, and OpenService
 * with a service id from the tappable cards. A service operation result in the content state is
 * shown as a short toast.
 */
package com.solvatec.feature.tripdetail.internal.trip

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.tripdetail.R
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope
import com.solvatec.feature.tripdetail.internal.trip.feature.ResultOperation
import com.solvatec.feature.tripdetail.internal.trip.feature.TripAnalyticEvent
import com.solvatec.feature.tripdetail.internal.trip.feature.TripExternalMsg
import com.solvatec.feature.tripdetail.internal.trip.feature.TripViewState
import com.solvatec.feature.tripdetail.internal.trip.feature.TripViewState.Content.Service.TripService

/**
 * The old trip screen: the trip image with a close action, the common info, one card per service
 * and the total. Opening the screen reports Opened; Close reports Closed through the store.
 */
@Composable
internal fun TripUI(component: TripDetailsFeatureScope.TripDetailFeature) {
    // Every new store state triggers a recomposition of this screen.
    val viewState by component.state.collectAsState()

    // Keyed on component, so Opened is dispatched once while this composable stays in composition
    // rather than on every recomposition; a different component dispatches it again.
    LaunchedEffect(component) {
        component.dispatch(TripExternalMsg.ProcessAnalyticEvent(TripAnalyticEvent.Opened))
    }

    // Remembered per component, so recompositions hand the same lambda to the children instead of
    // creating a new one each time.
    val onCloseClick = remember(component) {
        { component.dispatch(TripExternalMsg.Close) }
    }
    val onOpenClick = remember(component) {
        { serviceId: Long -> component.dispatch(TripExternalMsg.OpenService(serviceId)) }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Binding the delegated viewState to a local lets the is-branch smart cast it to Content.
        when (val state = viewState) {
            TripViewState.Loading -> SolvatecProgressIndicator()
            // The failure screen keeps a close button, so the user can still leave without any
            // content.
            TripViewState.Failure -> TripFailure(onCloseClick)
            is TripViewState.Content -> TripDetailContent(state, onCloseClick, onOpenClick)
        }
    }
}

@Composable
private fun TripFailure(onCloseClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        // With no alignment given, the button sits at the Box's top start, while the message is
        // centred below it in z-order.
        IconButton(onClick = onCloseClick) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(R.string.trip_detail_intercom_404),
            style = SolvatecTheme.typography.h4,
        )
    }
}

@Composable
private fun TripDetailContent(
    viewState: TripViewState.Content,
    onCloseClick: () -> Unit,
    onOpenClick: (Long) -> Unit,
) {
    // Read during composition because the toast is shown later, inside the effect, where
    // composition locals are not available.
    val context = LocalContext.current
    // The result of a change or cancellation sent from a service dialog; OpenService clears it.
    val resultMessage = when (viewState.resultOperation) {
        ResultOperation.SUCCESS -> stringResource(R.string.trip_detail_intercom_request_send)
        ResultOperation.FAILURE -> stringResource(R.string.trip_detail_intercom_description_fail)
        ResultOperation.NOTHING -> null
    }
    // Keyed on the message text: a new result shows one toast, recompositions with the same text
    // do not repeat it, and NOTHING maps to null and shows none.
    LaunchedEffect(resultMessage) {
        resultMessage?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item { TripImage(viewState, onCloseClick) }
        item { TripCommonInfo(viewState) }
        // Items are addressed by index with no keys, so list positions identify the service cards.
        items(viewState.services.size) { index ->
            ServiceItem(viewState.services[index], onOpenClick)
        }
        item {
            // SpaceBetween puts the total label at the left edge and the amount at the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(text = stringResource(CoreR.string.total_price), style = SolvatecTheme.typography.h4)
                Text(text = viewState.totalAmount, style = SolvatecTheme.typography.h4)
            }
        }
    }
}

@Composable
private fun TripImage(viewState: TripViewState.Content, onCloseClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
    ) {
        // Crop fills the fixed 200dp box without empty bands and trims whatever overflows.
        AsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = viewState.imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        // The Box draws its children in order, so the close button and the captions sit on top of
        // the image.
        IconButton(onClick = onCloseClick) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(16.dp),
        ) {
            Text(text = viewState.cityName, style = SolvatecTheme.typography.h3)
            Text(text = viewState.dateInterval, style = SolvatecTheme.typography.body)
        }
    }
}

@Composable
private fun TripCommonInfo(viewState: TripViewState.Content) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = viewState.statusText, color = viewState.statusColor, style = SolvatecTheme.typography.h4)
        // An empty date means there is none, so the line is left out instead of showing a bare
        // label. The created date is passed as a format argument, while the change date is joined
        // after a colon.
        if (viewState.dateOfCreate.isNotEmpty()) {
            Text(
                text = stringResource(CoreR.string.created, viewState.dateOfCreate),
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.body,
            )
        }
        if (viewState.dateOfChange.isNotEmpty()) {
            Text(
                text = "${stringResource(CoreR.string.change)}: ${viewState.dateOfChange}",
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.body,
            )
        }
    }
}

/**
 * Picks the card lines by service kind. Only the five bookable kinds open their service detail;
 * custom services and taxi vouchers have no detail form.
 */
@Composable
private fun ServiceItem(service: TripViewState.Content.Service, onOpenClick: (Long) -> Unit) {
    // One click lambda is built around service.id but is passed only for the kinds that open a
    // detail.
    val onClick = { onOpenClick(service.id) }
    // Air example: routes titled A and B give the title "A, B", then one line per route as "code
    // date time — code date time", with employee as the last line. For hotel and transfer,
    // listOfNotNull drops a null employee or counter, so employee E and counter C give "E C", and
    // both null give an empty line.
    when (val tripService = service.tripService) {
        is TripService.AeroExpressService -> ServiceCard(
            tripService.serviceIcons, tripService.title,
            listOf(tripService.direction, tripService.checkInDate, tripService.employee),
            service, onClick,
        )
        is TripService.AirService -> ServiceCard(
            tripService.serviceIcons, tripService.routes.joinToString(", ") { it.title },
            tripService.routes.map {
                "${it.departureAirportCode} ${it.departureDate} ${it.departureTime} — " +
                    "${it.arrivalAirportCode} ${it.arrivalDate} ${it.arrivalTime}"
            } + tripService.employee,
            service, onClick,
        )
        is TripService.HotelService -> ServiceCard(
            tripService.serviceIcons, tripService.title,
            listOf(
                tripService.category,
                tripService.period,
                "${stringResource(CoreR.string.breakfast)}: ${tripService.breakfast}",
                tripService.freeCancellation,
                listOfNotNull(tripService.employee, tripService.employeesCounter).joinToString(" "),
            ),
            service, onClick,
        )
        is TripService.TrainService -> ServiceCard(
            tripService.serviceIcons, tripService.title,
            listOf(
                "${tripService.departureDate} ${tripService.departureTime} — ${tripService.arrivalDate} ${tripService.arrivalTime}",
                tripService.employee,
            ),
            service, onClick,
        )
        is TripService.TransferService -> ServiceCard(
            tripService.serviceIcons, tripService.title,
            listOf(tripService.date, listOfNotNull(tripService.employee, tripService.employeesCounter).joinToString(" ")),
            service, onClick,
        )
        is TripService.CustomService -> ServiceCard(
            null, tripService.title, listOf(tripService.employee), service, null,
        )
        is TripService.TaxiService -> ServiceCard(
            tripService.serviceIcon, tripService.title,
            listOf("${tripService.startDate} — ${tripService.endDate}", tripService.employee),
            service, null,
        )
    }
}

/**
 * icon is a drawable resource id, or null for no image. A null onClick is what ServiceItem passes
 * for custom and taxi services.
 */
@Composable
private fun ServiceCard(
    icon: Int?,
    title: String,
    lines: List<String>,
    service: TripViewState.Content.Service,
    onClick: (() -> Unit)?,
) {
    SolvatecCard(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        onClick = onClick,
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            icon?.let {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = it),
                    contentDescription = null,
                )
            }
            // Weight 1 makes the column take the remaining width, so the price after it always
            // stays at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, style = SolvatecTheme.typography.h4)
                // Blank lines are dropped, so missing fields and empty joined names leave no gaps.
                // The hotel breakfast line always carries its label, so it is never dropped.
                lines.filter { it.isNotBlank() }.forEach {
                    Text(text = it, color = SolvatecTheme.colors.text.secondary, style = SolvatecTheme.typography.body)
                }
                // A cancelled service gets an extra accented line, and its price is still shown.
                if (service.statusExplanation == ServiceStatusExplanation.CANCELED) {
                    Text(
                        text = stringResource(CoreR.string.service_status_canceled),
                        color = SolvatecTheme.colors.accent,
                        style = SolvatecTheme.typography.body,
                    )
                }
            }
            Text(text = service.price, style = SolvatecTheme.typography.h4)
        }
    }
}
