/*
 * Renders a hotel booking as one card by filling the title, details and content slots of
 * ServiceCardUniversal from a single HotelData value. The title slot shows the name, stars and
 * address with copy and info actions. The details slot lists room and meal rows and an optional
 * cancellation notice. The content slot stacks photos, check-in and check-out times, accommodation
 * info and a map. The card keeps no state of its own, and every user action leaves through the
 * four callback parameters.
 */
package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.R
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.cards.common.ServiceCardUniversal
import com.solvatec.feature.trips.service_detail.ui.cards.common.Top
import stg.design.components.components.card_elements.DestinationModel
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.components.components.map_description.SolvatecMapDescription
import stg.design.components.components.photo.SolvatecPhotoWrap
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

/**
 * The caller owns all behaviour, because each callback is passed unchanged to a child component.
 * This lets the caller decide what copying, showing info and opening the map do.
 */
@Composable
internal fun HotelCard(
    data: ServiceDetailViewState.ViewState.ServiceData.HotelData,
    onCopyClick: () -> Unit,
    onInfoClick: () -> Unit,
    onOpenMap: () -> Unit,
    onOpenMapScreen: () -> Unit,
) {
    // The meal row is never filtered, so the details list holds either one row (meal) or two
    // (room, then meal), depending only on whether room is null.
    ServiceCardUniversal(
        title = {
            Top(
                title = data.name,
                onCopyClick = onCopyClick,
                rate = data.stars,
                subtitle = data.address,
                showInfoIcon = true,
                onInfoClick = onInfoClick
            )
        },
        details = {
            SolvatecCardElements.Details(
                title = stringResource(R.string.details_hotel),
                options = listOfNotNull(
                    // The room row is built first and dropped when there is no room
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.room),
                        value = data.room
                    ).takeIf { data.room != null },
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.meal),
                        value = data.meal
                    )
                ),
                notification = data.cancellationPenalties?.let {
                    // Built only when cancellationPenalties is non-null, so hintList is null when
                    // there are no penalties. The link is null and the link click does nothing.
                    DetailsModel.Notification(
                        description = stringResource(R.string.change_conditions),
                        link = null,
                        onLinkClick = {},
                        title = data.cancellationPenalties,
                    )
                }
            )
        },
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Vertical rhythm for the content column: theme space16 before the photos, a fixed
                // 4.dp gap between photos and dates, and space16 again before the map.
                Spacer(DesignSystemTheme.spaces.space16)
                // Pagination appears only with two or more images: for example, 3 images give
                // true, while 1 or 0 give false. The placeholder drawable comes from the
                // design-system resources, not the core presentation R.
                SolvatecPhotoWrap.PhotoWrap(
                    modifier = Modifier.fillMaxWidth(),
                    size = SolvatecPhotoWrap.Size.LARGE,
                    urls = data.images,
                    placeholder = stg.design.components.R.drawable.room_placeholder_small,
                    showPagination = data.images.size > 1,)
                Spacer(4.dp)
                // Check-in goes into topDeparture and check-out into bottomDeparture, so check-in
                // is shown above check-out. Because the arguments are named, listing
                // bottomDeparture first has no effect on placement.
                SolvatecCardElements.Destination(
                    bottomDeparture = DestinationModel.Departure(
                        date = data.checkOut.date,
                        time = data.checkOut.time
                    ),
                    topDeparture = DestinationModel.Departure(
                        date = data.checkIn.date,
                        time = data.checkIn.time
                    ),
                    info = DestinationModel.Info(
                        item = data.accommodation,
                    ),
                )
                Spacer(DesignSystemTheme.spaces.space16)
                // Two separate callbacks: the icon goes to onOpenMap, and the map goes to
                // onOpenMapScreen. The address is shown under the map as well as in the top
                // section.
                SolvatecMapDescription(
                    latitude = data.latitude,
                    longitude = data.longitude,
                    address = data.address,
                    onCopyClick = onOpenMap,
                    onMapClick = onOpenMapScreen,
                    painter = painterResource(stg.design.components.R.drawable.map),
                )
            }
        }
    )
}
