/*
 * Assembles the store parameters for the main booking screen. The start block builds the first
 * state from the account and booking snapshots passed in and launches both observe effects.
 * Messages are routed to the external or internal updater by type, and the single given handler
 * serves all effects.
 */
package com.solvatec.feature.booking.main.feature

import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.entities.booking.BookingData
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun mainFeatureParams(
    accountInfo: AccountInfoData,
    bookingInfo: BookingData,
    effectHandler: EffectHandler<MainEffect, MainInternalMsg>,
): StoreParams<MainState, MainMsg, MainEffect> = StoreParams(
    start = Start { state ->
        val info = accountInfo.info
        // The order-statuses tab is shown only when account info is present and either some
        // booking is not NORMAL or the personal-trip right is ONLY_AFTER_APPROVE, APPROVAL_SCHEME
        // or TRAVEL_POLICY. With null info it stays hidden, whatever the bookings are.
        val isVisibleOrderStatuses =
            info != null && (bookingInfo.booking?.any { it.status != BookingResponse.Status.NORMAL } == true ||
                info.rights.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.ONLY_AFTER_APPROVE ||
                info.rights.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.APPROVAL_SCHEME ||
                info.rights.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY)
        // A previously saved state is reused as is
        val initialState = state ?: MainState(
            isBookingProgressStatus = false,
            isClearAllServicesAvailable = bookingInfo.booking?.firstOrNull {
                // Clearing is offered only when the first NORMAL booking has items. A null booking
                // list, no NORMAL booking or null items all give false.
                it.status == BookingResponse.Status.NORMAL
            }?.items?.isNotEmpty() ?: false,
            pages = listOfNotNull(
                Page.Cart,
                if (isVisibleOrderStatuses) Page.OrderStatuses else null
            ),
            initialPage = Page.Cart,
        )
        initialState to setOf(
            MainEffect.ObserveInputEvent,
            MainEffect.ObserveInfo,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is MainExternalMsg -> externalUpdater.invoke(msg, state)
            is MainInternalMsg -> internalUpdater.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
