/*
 * Renders a dismissible informational banner as one lazy-list item, filled from a
 * BookingInfoBanner.State, with its two actions wired to the callbacks given at construction.
 */
package com.solvatec.feature.booking.orderstatuses.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner

import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.R

internal class BookingInfoBannerItem(
    private val bookingInfoBanner: BookingInfoBanner.State,
    private val onOpenTravelChatClick: () -> Unit,
    private val onCloseBookingInfoBannerClick: () -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Tapping the banner body calls onOpenTravelChatClick, and tapping the trailing close icon
        // calls onCloseBookingInfoBannerClick; the leading icon is a drawable resource taken from
        // the state.
        SolvatecBanners.Banner(
            title = bookingInfoBanner.title,
            subtitle = bookingInfoBanner.text,
            iconStart = painterResource(bookingInfoBanner.icon),
            buttonText = bookingInfoBanner.buttonText,
            iconEnd = painterResource(R.drawable.close),
            onClick = onOpenTravelChatClick,
            onIconEndClick = onCloseBookingInfoBannerClick,
        )
    }

}
