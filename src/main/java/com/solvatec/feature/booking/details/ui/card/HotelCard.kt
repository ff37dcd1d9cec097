package com.solvatec.feature.booking.details.ui.card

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
 * Hotel card. The two map callbacks are separate: onOpenMap is wired to the map image, and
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
    // The top always passes isSeeOnMapOpen = true, for every hotel.
    ServiceCardUniversal(
        top = {
            Top(
                title = data.name,
                onCopyClick = onCopyClick,
                stars = data.stars,
                address = data.address,
                onInfoClick = onInfoClick,
                isSeeOnMapOpen = true
            )
        },
        middle = {
            SolvatecCardElements.Details(
                title = stringResource(R.string.sw_booking_details_hotel),
                details = listOf(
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
                    text = data.cancellationPenalties,
                    title = stringResource(R.string.sw_booking_conditions_of_using_rate_annulation),
                    onLinkClick = onLinkClick,
                    onLinkText = stringResource(R.string.sw_booking_change_conditions)
                )
            )
        },
        bottom = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(16.dp)
                // The "more" mask is requested only when there are at least two images. For
                // example, 3 images give true, and 0 or 1 give false.
                SolvatecPhotoWrap.PhotoWrap(
                    modifier = Modifier.fillMaxWidth(),
                    photos = data.images,
                    placeholder = stg.design.components.R.drawable.room_placeholder_small,
                    photoSize = SolvatecPhotoWrap.Size.LARGE,
                    maskStartWithMoreCount = data.images.size > 1
                )
                // Destination reuses the travel departure model. Both stay dates go in as
                // Departure entries, and data.accommodation fills the transport field.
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
                    options = DestinationModel.Info(
                        transport = data.accommodation,
                    ),
                )
                Spacer(16.dp)
                // Coordinates are passed positionally, latitude first. The map picture is the same
                // bundled drawable for every hotel, not an image built from these coordinates.
                SolvatecMapDescription(
                    data.latitude,
                    data.longitude,
                    address = data.address,
                    onMapClick = onOpenMap,
                    onClick = onOpenMapScreen,
                    mapImage = painterResource(R.drawable.map)
                )
            }
        }
    )
}
