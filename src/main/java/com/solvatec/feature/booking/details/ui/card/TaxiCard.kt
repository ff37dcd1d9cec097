/*
 * Renders the booking details card for a taxi service from ViewState.ServiceData.TaxiData.
 * TaxiCard fills the shared ServiceCardUniversal layout with two blocks. The details block shows
 * the taxi classes, a footnote and a notification whose link reports taps through onLinkClick. The
 * route block is built from the start and end dates and times plus the trip duration. Labels come
 * from the feature's string resources, and the preview runs inside SolvatecTheme.
 */
package com.solvatec.feature.booking.details.ui.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.ViewState
import com.solvatec.feature.booking.details.ui.card.common.ServiceCardUniversal

import stg.design.components.components.card_elements.DestinationModel
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.sw.theme.SolvatecTheme

/**
 * Stateless: every shown value comes from data, and the only event sent out is onLinkClick, which
 * is handed to the notification link.
 */
@Composable
fun TaxiCard(
    data: ViewState.ServiceData.TaxiData,
    onLinkClick: () -> Unit
) {
    // The column takes all the space its parent allows; spacedBy adds 16dp only between children,
    // and this column holds one card.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The title slot gets an empty lambda, so nothing is drawn there. Trip details fill the
        // details slot and the route fills the content slot. Departure and arrival carry only date and
        // time; their other positional arguments stay null.
        ServiceCardUniversal(
            title = {},
            details = {
                Column {
                    // joinToString uses its default comma-and-space separator, so classes
                    // ["Economy", "Comfort"] show as "Economy, Comfort", and an empty list shows
                    // an empty value.
                    SolvatecCardElements.Details(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(R.string.sw_booking_trip_details),
                        options = listOf(
                            DetailsModel.OptionItems(
                                name = stringResource(R.string.sw_booking_taxi_class),
                                value = data.classes.joinToString(),
                            )
                        ),
                        footnote = stringResource(R.string.sw_booking_taxi_details_description),
                        notification = DetailsModel.Notification(
                            description = stringResource(R.string.sw_booking_taxi_support_number),
                            link = stringResource(R.string.sw_booking_taxi_conditions),
                            onLinkClick = onLinkClick
                        )
                    )
                }
            },
            content = {
                SolvatecCardElements.Destination(
                    topDeparture = DestinationModel.Departure(
                        data.startDate,
                        data.startTime,
                        null,
                        null
                    ),
                    bottomDeparture = DestinationModel.Departure(
                        data.endDate,
                        data.endTime,
                        null,
                        null
                    ),
                    info = DestinationModel.Info(data.duration),
                    showTrack = true
                )
            }
        )
    }
}

/**
 * PreviewLightDark makes the tooling render this preview twice, once in the light configuration
 * and once in the dark one.
 */
@PreviewLightDark
@Composable
private fun DetailsUiTaxiPreview() {
    SolvatecTheme {
    }
}
