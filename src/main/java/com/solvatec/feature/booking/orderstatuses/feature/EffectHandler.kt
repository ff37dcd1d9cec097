/*
 * Builds the handler that turns order-status effects into side effects and into messages
 * dispatched back to the store. Simple effects go to callbacks or analytics. The two observe
 * effects collect flows and dispatch a message per emission for as long as they run. Remove calls
 * the cart network and dispatches its result.
 */
package com.solvatec.feature.booking.orderstatuses.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.entities.booking.BookingData
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun orderStatusesEffectHandler(
    bookingInfo: Flow<BookingData>,
    bookingNetwork: CartSpec,
    analyticsService: AnalyticsService,
    input: Flow<OrderStatusesInputEvent>,
    onFetchBooking: () -> Unit,
    onRefreshBooking: () -> Unit,
    onSendNotification: (InAppNotificationService.Message) -> Unit,
    onOrderDetail: (BookingResponse) -> Unit,
    outputEvent: (OrderStatusesOutputEvent) -> Unit,
): EffectHandler<OrderStatusesEffect, InternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // Fetch and refresh only fire callbacks, and a null order in OrderDetail skips
        // onOrderDetail.
        OrderStatusesEffect.FetchBooking -> onFetchBooking()
        is OrderStatusesEffect.OrderDetail -> effect.order?.let(onOrderDetail)
        is OrderStatusesEffect.SendAnalytics -> analyticsService.log(effect.event)
        // Suspends while input keeps emitting, dispatching one InternalMsg per event.
        OrderStatusesEffect.ObserveInputEvent -> input
            .map { messageSource -> messageSource.toInternalMsg() }
            .collect { msg -> dispatch(msg) }
        // Each BookingData emission becomes a CompleteFetch with its operation and booking.
        OrderStatusesEffect.ObserveBookingInfo -> bookingInfo.collect { data ->
            dispatch(InternalMsg.CompleteFetch(data.operation, data.booking))
        }
        OrderStatusesEffect.RefreshBooking -> onRefreshBooking()
        is OrderStatusesEffect.SendNotification -> onSendNotification(effect.message)
        is OrderStatusesEffect.SendOutputEvent -> outputEvent(effect.event)
        is OrderStatusesEffect.Remove -> {
            // If clearServices throws, CompleteRemove is never dispatched.
            val result = bookingNetwork.clearServices(effect.id)
            dispatch(InternalMsg.CompleteRemove(result))
        }
    }
}

/**
 * The when has no else branch, so adding an input event type requires a new mapping here.
 */
private fun OrderStatusesInputEvent.toInternalMsg() = when (this) {
    is OrderStatusesInputEvent.ShowBookingInfoBanner -> {
        InternalMsg.ShowBookingInfoBanner(value, cartId)
    }
}
