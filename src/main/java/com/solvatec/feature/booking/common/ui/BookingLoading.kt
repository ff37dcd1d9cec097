/*
 * Shows a full-screen booking loader that opens on a general message and then, every five seconds,
 * switches to a random message. The pool holds three common messages plus one for each service
 * type found in the order. A cart response becomes that set of service types; only air, hotel and
 * train items count. The current message sits in a remembered MutableState that a Crossfade reads,
 * so each switch fades from one loader panel to the next.
 */
package com.solvatec.feature.booking.common.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse.Type
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.feature.booking.R
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
fun BookingLoadingUi(
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
    availableServicesInOrder: Set<BookingLoadingServices> = emptySet()
) {
    // Keyed on Unit, so onOpen runs once each time this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { onOpen() }

    // Starts on the general booking message, which is not in the rotation pool, so once it is
    // replaced it never comes back.
    val loadingInfo: MutableState<BookingLoadingInfo> = remember { mutableStateOf(BookingLoadingInfo.getBooking()) }

    // Swallows clicks so they don't reach the content underneath
    Box(
        modifier
            .background(DesignSystemTheme.colors.surface.white)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        // Each new loadingInfo value fades in over the previous panel.
        Crossfade(loadingInfo.value, label = "ContentCrossFade") {
            BookingLoadingUi(it)
        }
    }

    // Keyed on the service set, so a new set cancels this loop and starts it again, keeping the
    // message already on screen.
    LaunchedEffect(availableServicesInOrder) {
        // For example, Hotel and Train give a pool of five entries: the three common ones and then
        // one for each service.
        val loadingInfoList = BookingLoadingInfo.getCommons() +
            availableServicesInOrder.map(BookingLoadingInfo.Companion::invoke)
        //delay for first change state
        delay(5.seconds)
        // Runs until the effect is cancelled, by leaving composition or by a key change; each
        // delay is where cancellation takes effect.
        while (true) {
            val candidate = loadingInfoList.random()
            // random() may return the message already shown, so a shuffled pass then takes the
            // first entry that differs, ensuring every tick changes the text.
            loadingInfo.value = if (candidate == loadingInfo.value) {
                loadingInfoList.shuffled().first { it != loadingInfo.value } //get any if found the same value
            } else {
                candidate
            }
            delay(5.seconds)
        }
    }
}

/**
 * One loading message: its icon, title and description, with no button.
 */
@Composable
private fun BookingLoadingUi(info: BookingLoadingInfo) {
    SolvatecInformers.Loader(
        icon = info.iconProvider,
        title = stringResource(id = info.titleId),
        buttonText = null,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
        text = stringResource(id = info.descriptionId),
        onActionClick = {},
    )
}

/**
 * toSet drops repeats and keeps first-seen order, so items for hotel, air and hotel give {Hotel,
 * Plane}.
 */
public operator fun BookingLoadingServices.Companion.invoke(cart: BookingResponse): Set<BookingLoadingServices> =
    cart.items.mapNotNull { part ->
        when (part.serviceType.someOrNull()) {
            Type.AIR -> BookingLoadingServices.Plane
            Type.HOTEL -> BookingLoadingServices.Hotel
            Type.TRAIN -> BookingLoadingServices.Train
            else -> null
        }
    }.toSet()

/**
 * These three appear in every rotation, whatever the cart holds, and all use the booking icon.
 */
private fun BookingLoadingInfo.Companion.getCommons() = setOf(
    BookingLoadingInfo(
        iconProvider = InformationIcon.Loader.BOOKING,
        titleId = R.string.sw_booking_booking_loading_almost_done_title,
        descriptionId = R.string.sw_booking_booking_loading_almost_done_description
    ),
    BookingLoadingInfo(
        iconProvider = InformationIcon.Loader.BOOKING,
        titleId = R.string.sw_booking_booking_loading_continue_title,
        descriptionId = R.string.sw_booking_booking_loading_continue_description
    ),
    BookingLoadingInfo(
        iconProvider = InformationIcon.Loader.BOOKING,
        titleId = R.string.sw_booking_booking_loading_second_more_title,
        descriptionId = R.string.sw_booking_booking_loading_second_more_description
    )
)

/**
 * All three services share one description and differ only in icon and title.
 */
private operator fun BookingLoadingInfo.Companion.invoke(service: BookingLoadingServices): BookingLoadingInfo = when (service) {
    BookingLoadingServices.Hotel -> BookingLoadingInfo(
        iconProvider = InformationIcon.Loader.HOTEL,
        titleId = R.string.sw_booking_booking_loading_hotel_title,
        descriptionId = R.string.sw_booking_booking_loading_service_description
    )

    BookingLoadingServices.Plane -> BookingLoadingInfo(
        iconProvider = InformationIcon.Loader.PLANE,
        titleId = R.string.sw_booking_booking_loading_plane_title,
        descriptionId = R.string.sw_booking_booking_loading_service_description
    )

    BookingLoadingServices.Train -> BookingLoadingInfo(
        iconProvider = InformationIcon.Loader.TRAIN,
        titleId = R.string.sw_booking_booking_loading_train_title,
        descriptionId = R.string.sw_booking_booking_loading_service_description
    )
}

private fun BookingLoadingInfo.Companion.getBooking() = BookingLoadingInfo(
    iconProvider = InformationIcon.Loader.BOOKING,
    titleId = R.string.sw_booking_booking_loading_common_title,
    descriptionId = R.string.sw_booking_booking_loading_common_description
)

@Composable
@Preview
private fun BookingLoadingUiPreview() = SolvatecTheme {
    // With no services given, the rotation pool holds only the three common messages.
    BookingLoadingUi(onOpen = {})
}
