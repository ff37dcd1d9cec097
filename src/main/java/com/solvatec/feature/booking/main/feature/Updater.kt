/*
 * Update functions for the main booking screen, each turning a message and the current state into
 * a new state plus a set of effects. External messages keep the state unchanged and emit one
 * matching effect. Internal messages rebuild the page list and the clear-all flag from account and
 * booking data, or store the booking progress flag, and emit no effects.
 */
package com.solvatec.feature.booking.main.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse

import io.github.quarito.keemun.core.Update

val externalUpdater = Update<MainState, MainExternalMsg, MainEffect> { msg, state ->
    when (msg) {
        MainExternalMsg.ClearAllServices -> {
            (state to setOf(MainEffect.SendClearAllServices))
        }

        is MainExternalMsg.SendAnalytics -> {
            (state to setOf(MainEffect.SendAnalytics(msg.event)))
        }
    }
}

val internalUpdater = Update<MainState, MainInternalMsg, MainEffect> { msg, state ->
    when (msg) {
        is MainInternalMsg.RefreshInfo -> {
            val info = msg.account.info
            // The order-statuses page is offered only when account info exists and either some
            // booking is not NORMAL or the personal trip right needs approval or policy, e.g. all
            // bookings NORMAL with TRAVEL_POLICY gives true.
            val isAvailableCart = when {
                info == null -> false
                // A null booking list yields null here, not true, so evaluation falls through to
                // the rights checks.
                msg.bookingData.booking?.any { it?.status != BookingResponse.Status.NORMAL } == true -> true
                info.rights.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.ONLY_AFTER_APPROVE -> true
                info.rights.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.APPROVAL_SCHEME -> true
                info.rights.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY -> true
                else -> false
            }
            // Cart is always first; when the flag is false takeIf gives null and listOfNotNull
            // drops it.
            val pages = listOfNotNull(
                Page.Cart,
                Page.OrderStatuses.takeIf { isAvailableCart },
            )
            // Available only when the active (NORMAL) booking has at least one item
            val isClearAllServicesAvailable = msg.bookingData.booking
                ?.firstOrNull { it?.status == BookingResponse.Status.NORMAL }
                ?.items.isNullOrEmpty()
                .not()

            (state.copy(
                isClearAllServicesAvailable = isClearAllServicesAvailable,
                pages = pages,
            ) to emptySet())
        }

        is MainInternalMsg.ChangedBookingStatus -> {
            (state.copy(isBookingProgressStatus = msg.isProgress) to emptySet())
        }
    }
}
