/*
 * Draws a booking info banner as a lazy list item. Its text and icon come from the supplied banner
 * state, and its two click targets go to the caller's callbacks. The class keeps no state of its
 * own, so hiding the banner after a close click is up to whoever owns the state.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import stg.design.components.R
import stg.design.components.components.banners.SolvatecBanners

internal class ListStateBannerItem(
    private val bookingInfoBanner: BookingInfoBanner.State,
    private val onOpenTravelChatClick: () -> Unit,
    private val onCloseBookingInfoBannerClick: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The banner's own icon is a fixed close drawable, so only the frame icon changes with the
        // state. The action text triggers the travel chat callback, and the close icon triggers
        // the close callback.
        SolvatecBanners.Banner(
            title = bookingInfoBanner.title,
            text = bookingInfoBanner.text,
            iconFrame = painterResource(bookingInfoBanner.icon),
            actionText = bookingInfoBanner.buttonText,
            icon = painterResource(R.drawable.close),
            onActionClick = onOpenTravelChatClick,
            onIconClick = onCloseBookingInfoBannerClick
        )
    }
}
