/*
 * Two reducers turn messages into a new `OrderStatusesState` plus a set of effects for an effect
 * handler to run. `externalUpdater` handles user actions, and `internalUpdater` handles results
 * those effects send back. Removal runs across both: `Remove` sets the operation to `Preparing`
 * and emits a `Remove` effect. On success, `CompleteRemove` emits `FetchBooking`, and the
 * resulting `CompleteFetch` then replaces the operation and the order list.
 */
package com.solvatec.feature.booking.orderstatuses.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.booking.toAnalytic
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.common.ApprovalAnalytics
import com.solvatec.feature.booking.list.ListBookingAnalytics

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * `CompleteFetch` keeps only orders whose status is not `NORMAL`, and a null booking list becomes
 * an empty one. On `Left`, `CompleteRemove` ends the pending operation with an error notification.
 * On `Right`, the state stays as it is and a refetch is triggered, so the removed order disappears
 * only when that fetch completes.
 */
val internalUpdater: Update<OrderStatusesState, InternalMsg, OrderStatusesEffect> = Update { msg, state ->
    when (msg) {
        is InternalMsg.CompleteFetch -> state.copy(
            msg.operation,
            orders = msg.booking?.filter { it.status != BookingResponse.Status.NORMAL }.orEmpty(),
        ) to emptySet()
        is InternalMsg.CompleteRemove -> when (msg.value) {
            is Either.Left -> state.copy(Operation.Success(Unit)) to setOf(
                OrderStatusesEffect.SendNotification(
                    InAppNotificationService.Message(
                        titleId = R.string.sw_booking_booking_action_not_perfomed,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                    ),
                )
            )

            is Either.Right -> state to setOf(
                OrderStatusesEffect.FetchBooking,
                OrderStatusesEffect.SendNotification(
                    InAppNotificationService.Message(
                        titleId = R.string.sw_booking_cart_deleted,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                    ),
                ),
            )
        }
        is InternalMsg.ShowBookingInfoBanner -> {
            // The banner is stored for rendering, and a banner-shown analytics event is sent with
            // the cart id.
            state.copy(bookingInfoBanner = msg.banner) to setOf(
                OrderStatusesEffect.SendAnalytics(
                    ListBookingAnalytics.OrderBanner(
                        banner = msg.banner.toAnalytic(),
                        cartId = msg.cartId,
                    ),
                ),
            )
        }
    }
}

val externalUpdater: Update<OrderStatusesState, ExternalMsg, OrderStatusesEffect> = Update { msg, state ->
    when (msg) {
        is ExternalMsg.Opened -> state to setOf(
            OrderStatusesEffect.SendAnalytics(
                ApprovalAnalytics.OrderStatusesAnalytics.Opened,
            ),
        )

        is ExternalMsg.OrderDetail -> {
            // The list elements are nullable, so `?.` is needed here; an id with no match yields
            // null.
            val order = state.orders.firstOrNull { it?.id == msg.id }
            // A missing order is still forwarded as a null `OrderDetail` effect, so the handler
            // has to cope with null.
            state to setOf(OrderStatusesEffect.OrderDetail(order))
        }
        is ExternalMsg.Remove -> state.copy(Operation.Preparing) to setOf(
            OrderStatusesEffect.Remove(msg.id),
            OrderStatusesEffect.SendAnalytics(
                ApprovalAnalytics.OrderStatusesAnalytics.DeletePressed(
                    cartId = msg.id,
                ),
            ),
        )

        // State is left unchanged; the refresh effect handles reloading.
        ExternalMsg.Refresh -> state to setOf(
            OrderStatusesEffect.RefreshBooking,
        )

        // Closing the banner only clears it locally, and no effect is emitted.
        ExternalMsg.CloseBookingBanner -> state.copy(bookingInfoBanner = null) to emptySet()
        ExternalMsg.OpenTravelChat -> state to setOf(OrderStatusesEffect.SendOutputEvent(OrderStatusesOutputEvent.OpenTravelChat))
    }
}
