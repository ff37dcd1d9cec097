/*
 * Turns each booking-details effect into work. Request effects call the cart or hotel network and
 * dispatch the result back as a Completed message. Transfer updates, analytics and output events
 * run without dispatching anything. The Observe branches and the deadline timer collect flows from
 * input events, feature toggles, the account store, the booking StateFlow and a one-minute ticker.
 * A StateFlow or the ticker never completes by itself, so those branches stay suspended until
 * their coroutine is cancelled.
 */
package com.solvatec.feature.booking.details.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.hotels.HotelsSpec
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.entities.booking.BookingData
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.core.EffectHandler
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

internal fun bookingDetailsEffectHandler(
    bookingNetwork: CartSpec,
    hotelNetwork: HotelsSpec,
    accountStore: AccountStore,
    featureTogglingService: FeatureTogglingService,
    input: Flow<BookingFeatureApi.Details.InputEvent>,
    analyticsService: AnalyticsService,
    bookingInfoFlow: StateFlow<BookingData>,
    onOutputEvent: (BookingFeatureApi.Details.OutputEvent) -> Unit
) = EffectHandler<BookingDetailsEffect, BookingDetailsInternalMsg> { effect, dispatch ->
    when (effect) {
        is BookingDetailsEffect.BookAirFlight -> {
            // The result goes unchanged to the update step as a completion message. Delete, item
            // details, flight certificate and hotel info follow the same request-then-dispatch
            // pattern.
            val result = bookingNetwork.reserveItem(effect.cartItemId)
            dispatch(BookingDetailsInternalMsg.CompletedBookAirFlight(result))
        }

        BookingDetailsEffect.ObserveInputEvent -> {
            // The when is used as a value, so it must cover every InputEvent subtype. Adding a
            // subtype needs a new branch here, and each event maps to exactly one internal
            // message.
            input.map { event ->
                when (event) {
                    is BookingFeatureApi.Details.InputEvent.UpdateTransferDetails -> {
                        BookingDetailsInternalMsg.UpdateTransferDetails(event.data)
                    }
                }//exhaustive
            }.collect(dispatch::invoke)
        }

        is BookingDetailsEffect.RequestDeleteService -> {
            val result = bookingNetwork.removeService(effect.ids)
            dispatch(BookingDetailsInternalMsg.CompletedDeleteService(result))
        }

        BookingDetailsEffect.ObserveFeatureFlags -> {
            // combine emits only after both toggle flows have produced a value. After that it
            // re-emits the latest pair whenever either one changes, so ChangeFeatureFlags always
            // carries both flags together.
            combine(
                featureTogglingService.observeEnabled(
                    ServerFeatureToggles.freeFlightCertificate
                ),
                featureTogglingService.observeEnabled(
                    ServerFeatureToggles.removeSingleFlightCertificate
                ),
                ::Pair
            ).collect { (freeFlightCertificate, removeSingleFlightCertificate) ->
                dispatch(
                    BookingDetailsInternalMsg.ChangeFeatureFlags(
                        isFreeFlightCertificate = freeFlightCertificate,
                        removeFlightCertificate = removeSingleFlightCertificate
                    )
                )
            }
        }

        is BookingDetailsEffect.FetchItemDetails -> {
            val result = bookingNetwork.getServiceDetails(
                cartId = effect.cartId,
                cartItemId = effect.itemId
            )
            dispatch(BookingDetailsInternalMsg.CompletedFetchItemDetails(result))
        }

        is BookingDetailsEffect.TransferUpdate -> {
            // Nothing is dispatched after this call, so this branch tells the state nothing about
            // whether the update succeeded.
            bookingNetwork.updateTransfer(
                cartItemId = effect.itemId,
                body = effect.body
            )
        }

        is BookingDetailsEffect.FetchFlightCertificate -> {
            val result = bookingNetwork.flightCertificate(
                cartItemId = effect.cartItemId,
                flightCertificateFlag = effect.isAgree
            )
            dispatch(BookingDetailsInternalMsg.CompletedFetchFlightCertificate(result))
        }

        BookingDetailsEffect.StartBookingDeadlineTimer -> {
            // The default zero initial delay makes the first tick immediate, so the deadline is
            // refreshed at start and then each minute. For example, three minutes in, four
            // UpdateBookDeadLine messages have gone out.
            tickerFlow(period = 1.minutes).map {
                BookingDetailsInternalMsg.UpdateBookDeadLine
            }.collect(dispatch::invoke)
        }

        is BookingDetailsEffect.SendAnalytics -> analyticsService.log(effect.event)

        BookingDetailsEffect.ObserveAccountHeaders -> {
            // Each account-store emission is wrapped in AccountInfoData before it is dispatched as
            // new header data.
            accountStore.observe().map { operation ->
                AccountInfoData(operation)
            }.collect {
                dispatch(BookingDetailsInternalMsg.UpdateAccountHeaders(value = it))
            }
        }

        BookingDetailsEffect.ObserveCart -> {
            // A StateFlow hands its current value to a new collector at once and skips values
            // equal to the previous one. The first UpdateItem therefore reflects the booking data
            // already held.
            bookingInfoFlow.collect {
                dispatch(
                    BookingDetailsInternalMsg.UpdateItem(
                        it.operation,
                        it.booking,
                        it.analytics,
                        it.projects
                    )
                )
            }
        }

        is BookingDetailsEffect.SendOutputEvent -> onOutputEvent(effect.value)

        is BookingDetailsEffect.GetHotelInfo -> {
            val result = hotelNetwork.static(
                hotelId = effect.hotelId,
            )
            dispatch(BookingDetailsInternalMsg.CompletedGetHotelInfo(result))
        }
    }
}

// Emits Unit after initialDelay, then once every period.
private fun tickerFlow(period: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> = flow {
    // With the default Duration.ZERO, the first Unit is emitted without waiting.
    delay(initialDelay)
    emit(Unit)
    // This loop has no exit, so the flow ends only when its collector is cancelled.
    while (true) {
        delay(period)
        emit(Unit)
    }
}
