package com.solvatec.feature.booking.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import stg.design.components.components.informers.SolvatecInformers

object ComposableSingletonsBookingLoadingKt {
    /**
     * title and description are string resource ids resolved at composition; no button text is
     * given, so no button is shown and its click does nothing.
     */
    internal val lambda_1: @Composable (BookingLoadingInfo) -> Unit = { bookingLoadingInfo: BookingLoadingInfo ->
        SolvatecInformers.Loader(
            icon = bookingLoadingInfo.iconProvider,
            title = stringResource(id = bookingLoadingInfo.titleId),
            buttonText = null,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            text = stringResource(id = bookingLoadingInfo.descriptionId),
            onActionClick = {},
        )
    }
    
    /**
     * onOpen does nothing here, and with no services given only the common messages rotate.
     */
    internal val lambda_2: @Composable () -> Unit = {
        BookingLoadingUi(
            onOpen = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}
