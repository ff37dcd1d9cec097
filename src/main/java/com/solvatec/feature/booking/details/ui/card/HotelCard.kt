/*
 * Renders a hotel booking as a service card with three slots. The top row shows the name, star
 * rating and address, with copy and info actions. The details block lists room and meal, plus a
 * cancellation notice whose link calls onLinkClick. The content column stacks photos, the stay
 * dates and a map with the address. Every callback is handed straight to design-system components,
 * and the card keeps no state of its own. onCopyClick is wired to both the top row and the map
 * description, so the two copy actions run the same handler.
 */
package com.solvatec.feature.booking.details.ui.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.ViewState
import com.solvatec.feature.booking.details.ui.card.common.ServiceCardUniversal
import com.solvatec.feature.booking.details.ui.card.common.Top
import stg.design.components.components.card_elements.DestinationModel
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.components.components.map_description.SolvatecMapDescription
import stg.design.components.components.photo.SolvatecPhotoWrap
import stg.design.components.extensions.Spacer

/**
 * Hotel card. The two map callbacks are separate: onOpenMap is wired to the map, and
 * onOpenMapScreen to the description's own click.
 */
@Composable
fun HotelCard(
    data: ViewState.ServiceData.HotelData,
    onCopyClick: () -> Unit,
    onLinkClick: () -> Unit,
    onInfoClick: () -> Unit,
    onOpenMap: () -> Unit,
    onOpenMapScreen: () -> Unit,
) {
    // The top always passes showCopy = true, for every hotel.
    ServiceCardUniversal(
        title = {
            Top(
                title = data.name,
                onCopy = onCopyClick,
                rate = data.stars,
                subtitle = data.address,
                onInfoClick = onInfoClick,
                showCopy = true
            )
        },
        details = {
            SolvatecCardElements.Details(
                title = stringResource(R.string.sw_booking_details_hotel),
                options = listOf(
                    DetailsModel.OptionItems(
                        stringResource(R.string.sw_booking_room),
                        data.room
                    ),
                    DetailsModel.OptionItems(
                        stringResource(R.string.sw_booking_meal),
                        data.meal
                    ),
                ),
                notification = DetailsModel.Notification(
                    description = data.cancellationPenalties,
                    title = stringResource(R.string.sw_booking_conditions_of_using_rate_annulation),
                    onLinkClick = onLinkClick,
                    link = stringResource(R.string.sw_booking_change_conditions)
                )
            )
        },
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The column uses Arrangement.Top with no spacing of its own, so the gaps come
                // only from these Spacer calls: 16.dp before the photos, 4.dp before the stay
                // dates and 16.dp before the map.
                Spacer(16.dp)
                // Pagination appears only with two or more images. A single image gives 1 > 1,
                // which is false, and an empty list gives 0 > 1, also false. The placeholder
                // drawable comes from the design-system R, not the feature's R.
                SolvatecPhotoWrap.PhotoWrap(
                    modifier = Modifier.fillMaxWidth(),
                    urls = data.images,
                    placeholder = stg.design.components.R.drawable.room_placeholder_small,
                    size = SolvatecPhotoWrap.Size.LARGE,
                    showPagination = data.images.size > 1
                )
                // Destination reuses the travel departure model. Both stay dates go in as
                // Departure entries, and data.accommodation fills the info item.
                Spacer(4.dp)
                // Check-out goes first, check-in second
                SolvatecCardElements.Destination(
                    DestinationModel.Departure(
                        data.checkOut.date,
                        data.checkOut.time,
                    ),
                    DestinationModel.Departure(
                        data.checkIn.date,
                        data.checkIn.time,
                    ),
                    info = DestinationModel.Info(
                        item = data.accommodation,
                    ),
                )
                // data.address is used twice, here on the map and as the subtitle in the top row,
                // so a change to that field shows up in both places.
                Spacer(16.dp)
                // Coordinates are passed positionally, latitude first; the map shows a pin there.
                SolvatecMapDescription(
                    data.latitude,
                    data.longitude,
                    address = data.address,
                    onCopyClick = onCopyClick,
                    modifier = Modifier.clickable(onClick = onOpenMapScreen),
                    onMapClick = onOpenMap
                )
            }
        }
    )
}
