/*
 * Shows the booking info banner as a lazy list item, taking its title, text, icon and button label
 * from the banner state.
 */
package com.solvatec.feature.approvals.list.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner

import stg.design.components.R
import stg.design.components.components.banners.SolvatecBanners

private class LoadedBannerItem(
    private val bookingInfoBanner: BookingInfoBanner.State,
    private val onOpenTravelChatClick: () -> Unit,
    private val onCloseBookingInfoBannerClick: () -> Unit,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Both icons are resource ids resolved to painters here. The action button calls the
        // travel chat callback, and the close icon calls the banner close callback.
        SolvatecBanners.Banner(
            title = bookingInfoBanner.title,
            text = bookingInfoBanner.text,
            iconFrame = painterResource(bookingInfoBanner.icon),
            actionText = bookingInfoBanner.buttonText,
            icon = painterResource(R.drawable.close),
            onActionClick = onOpenTravelChatClick,
            onIconClick = onCloseBookingInfoBannerClick,
        )
    }
}
