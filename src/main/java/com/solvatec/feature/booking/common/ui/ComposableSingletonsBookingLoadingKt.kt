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
     * title and description are string resource ids resolved at composition; no subtitle is shown
     * and the message button click does nothing.
     */
    internal val lambda_1: @Composable (BookingLoadingInfo) -> Unit = { bookingLoadingInfo: BookingLoadingInfo ->
        SolvatecInformers.Loader(
            iconRes = bookingLoadingInfo.icon,
            title = stringResource(id = bookingLoadingInfo.title),
            subtitle = null,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            description = stringResource(id = bookingLoadingInfo.description),
            onClickMessageBtn = {},
        )
    }
    
    /**
     * loaderComponent emits nothing here, so only BookingLoadingUi's own content fills the space.
     */
    internal val lambda_2: @Composable () -> Unit = {
        BookingLoadingUi(
            loaderComponent = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}
