/*
 * Renders an AeroExpress booking as a service card. A top row shows data.name, and a details block
 * lists one trip option holding data.departureDate plus a notification whose description is
 * data.tariff. The only callback, onLinkClick, goes to that notification. The preview below builds
 * sample data and shows it inside the theme.
 */
package com.solvatec.feature.booking.details.ui.card

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.ViewState
import com.solvatec.feature.booking.details.ui.card.common.ServiceCardUniversal
import com.solvatec.feature.booking.details.ui.card.common.Top
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.sw.theme.SolvatecTheme

/**
 * Unlike the hotel card, the info click is an empty lambda here. The notification gets a null
 * title and a null link, so data.tariff is its only text value.
 */
@Composable
fun AeroExpressCard(
    data: ViewState.ServiceData.AeroExpressData,
    onLinkClick: () -> Unit,
) {
    // Only the title and details slots are given. No content lambda is passed, so there are no
    // photos, dates or map.
    ServiceCardUniversal(
        title = {
            Top(
                title = data.name,
                onInfoClick = {}
            )
        },
        details = {
            SolvatecCardElements.Details(
                modifier = Modifier.fillMaxSize(),
                title = stringResource(R.string.sw_booking_trip_details),
                options = listOf(
                    DetailsModel.OptionItems(
                        stringResource(R.string.sw_booking_trip),
                        data.departureDate,
                        ""
                    )
                ),
                notification = DetailsModel.Notification(
                    description = data.tariff,
                    link = null,
                    title = null,
                    onLinkClick = onLinkClick
                )
            )
        },
    )
}

@Preview
@Composable
private fun AeroExpressCardPreview() {
    // SolvatecTheme wraps the preview so the design-system components get their theme values.
    SolvatecTheme {
        // departureDate is already a formatted string such as "10:00 - 11:00, 16.03". The card
        // passes it to the option as is and never parses it.
        AeroExpressCard(
            data = ViewState.ServiceData.AeroExpressData(
                name = "AeroExpress",
                departureDate = "10:00 - 11:00, 16.03",
                tariff = "Эконом"
            ),
            onLinkClick = {}
        )
    }
}
