/*
 * Maps the main state to what the screen shows: clear-all is offered only when the state allows it
 * and no booking is in progress. Each page is paired with its localized title, keeping the order
 * of state.pages.
 */
package com.solvatec.feature.booking.main.feature

import com.solvatec.feature.booking.R

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.resource.ResourceManager

fun mainStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<MainState, MainViewState> { state ->
    MainViewState(
        isClearAllAvailable = state.isClearAllServicesAvailable
            .and(state.isBookingProgressStatus.not()),
        pages = state.pages.map { page ->
            when (page) {
                Page.Cart -> resourceManager.string(R.string.sw_booking_main_navigation_cart) to page
                Page.OrderStatuses -> resourceManager.string(R.string.sw_booking_main_navigation_order_statuses) to page
            }
        },
        indexInitialPage = state.initialPage.index,
    )
}
