/*
 * Renders the booking details card for a transfer service from ViewState.ServiceData.TransferData
 * through the shared ServiceCardUniversal layout. The title slot shows the transfer name. The
 * details slot lists the seat count and whether a tablet is included, with a cancellation notice.
 * The content slot draws a route from place names only.
 */
package com.solvatec.feature.booking.details.ui.card

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.ViewState
import com.solvatec.feature.booking.details.ui.card.common.ServiceCardUniversal
import com.solvatec.feature.booking.details.ui.card.common.Top

import stg.design.components.components.card_elements.DestinationModel
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements

/**
 * cancellationTime goes into the cancellation string resource as its format argument. The
 * notification's link is null, and onLinkClick is passed along with it. Each departure sets only
 * its fourth argument, the place, and leaves the first three null. Unlike the taxi card, no
 * duration info or track flag is given.
 */
@Composable
fun TransferCard(
    data: ViewState.ServiceData.TransferData,
    onLinkClick: () -> Unit
){
    // Top gets showInfo = false and a no-op onInfoClick, so the transfer name shows without an
    // info action.
    ServiceCardUniversal(
        title = {
            Top(
                title = data.name,
                showInfo = false,
                onInfoClick = {}
            )
        },
        details = {
            SolvatecCardElements.Details(
                modifier = Modifier.fillMaxSize(),
                title = stringResource(R.string.sw_booking_trip_details),
                options = listOf(
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.sw_booking_transfer_count_seats),
                        value = data.capacity,
                    ),
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.sw_booking_transfer_tablet_included),
                        value = data.includeTablet,
                    )
                ),
                notification = DetailsModel.Notification(
                    description = stringResource(R.string.sw_booking_transfer_cancellation_time, data.cancellationTime),
                    link = null,
                    onLinkClick = onLinkClick
                )
            )
        },
        content = {
            SolvatecCardElements.Destination(
                topDeparture = DestinationModel.Departure(
                    null,
                    null,
                    null,
                    data.startPlace
                ),
                bottomDeparture = DestinationModel.Departure(
                    null,
                    null,
                    null,
                    data.endPlace
                ),
            )
        }
    )
}
