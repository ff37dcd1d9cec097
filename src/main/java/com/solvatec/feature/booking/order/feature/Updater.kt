/*
 * Reduces the order screen's messages into a new state plus a set of effects to run. External
 * messages, mostly from the UI, start work. Internal messages carry the results of that work and
 * close it out. Each branch returns a pair of the new state and its effects, and an empty set
 * means nothing runs. Payment is a chain: PayOrder asks for a cart check, a passed check issues
 * Pay, and CompletedPay chooses the banner, reload and close. Several branches mark an Operation
 * as preparing, and those flags gate later messages until UpdatedCart or a completion message
 * replaces them.
 */
package com.solvatec.feature.booking.order.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isCompleted
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.success
import com.solvatec.core.presentation.toOperation
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.core.presentation.entities.booking.toAnalytic
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.common.BookingAnalytics
import com.solvatec.feature.booking.list.ListBookingAnalytics

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

import kotlin.collections.setOf
import kotlin.collections.emptySet

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Most branches that need the loaded order return the state unchanged with no effects when the
 * order is null.
 */
internal val externalUpdater: Update<OrderState, OrderExternalMsg, OrderEffect> = Update { msg, state ->
  when (msg) {
    is OrderExternalMsg.Refresh -> if (state.operation?.isCompleted != true) {
      state to emptySet()
    } else {
      state to setOf(
        OrderEffect.RefreshBooking,
        OrderEffect.RefreshAccountInfo,
      )
    }

    is OrderExternalMsg.RemoveService ->
      state.order?.let { order ->
        val item = order.items.first { it.id == msg.serviceId }
        // Services belonging to the same multi-trip are removed together
        val multiTripInfoId = item.data.multiTripInfoId.takeIf { it.isNotBlank() }
        // The list holds the clicked id plus every item sharing its non-blank multiTripInfoId, and
        // the filter matches the clicked item too. Example: A and B both with trip "t" give [A, A,
        // B]. A blank trip id gives just [A].
        val itemIds =
          listOf(item.id) + multiTripInfoId
            ?.let { tripId -> state.order!!.items.filter { it.data.multiTripInfoId == tripId }.map { it.id } }
            .orEmpty()
        // Marking the shared operation as preparing makes Refresh a no-op until UpdatedCart sets a
        // new operation.
        state.copy(
          operation = Operation.preparing(),
        ) to setOf(OrderEffect.RemoveServiceById(itemIds))
      } ?: (state to emptySet())

    is OrderExternalMsg.ServiceEmployees ->
      state.order?.items
        ?.firstOrNull { it.id == msg.serviceId }
        ?.let { state to setOf(OrderEffect.ServiceEmployees(it)) }
      ?: (state to emptySet())

    is OrderExternalMsg.ServiceAnalytics -> {
      // The effect is sent only when the service is found. The screen-wide item analytics and the
      // service's own selected values each fall back to an empty list.
      val service = state.order?.items?.firstOrNull { it.id == msg.serviceId }
      val userAnalytics = state.itemAnalytics
      val serviceUserAnalytics = service?.analytics?.userAnalytics
      state to setOfNotNull(
        service?.let {
          OrderEffect.SendAddAnalytics(
            it,
            userAnalytics.orEmpty(),
            serviceUserAnalytics.orEmpty(),
            it.analytics.tags,
          )
        }
      )
    }

    is OrderExternalMsg.ServiceDetails -> {
      // Only a missing order suppresses the fetch. An unknown service id still fetches details,
      // with a null travel policy.
      val loadOrder = state.order?.let { order ->
        val item = order.items.firstOrNull { it.id == msg.serviceId }
        OrderEffect.FetchDetails(order.id, msg.serviceId, item?.travelPolicy)
      }
      state to setOfNotNull(loadOrder)
    }

    is OrderExternalMsg.ServiceTripDetail ->
      state.order
        ?.let { state to setOf(OrderEffect.ServiceTripDetails(it.bookId, it.id, msg.serviceId)) }
        ?: (state to emptySet())

    is OrderExternalMsg.OpenBidSelect -> {
      // Both the approval and the order are required. selectedId stays null while no bid has been
      // chosen.
      val openBidSelect = if (state.travelApproval != null && state.order != null) {
        OrderEffect.OpenBidSelect(
          selectedId = state.selectedBid?.id,
          cartId = state.order!!.id,
          approvalResponse = state.travelApproval,
        )
      } else {
        null
      }
      state to setOfNotNull(openBidSelect)
    }

    is OrderExternalMsg.SetTravelPolicyReason -> state.copy(travelPolicyReason = msg.travelPolicyReason) to emptySet()
    is OrderExternalMsg.OpenAddCartAnalytics -> {
      // The current value is the first value of this analytic whose id is among
      // tripAnalyticsValuesId. UpdatedCart fills those ids from the order's userAnalytics.
      val analytic = state.tripAnalytics?.firstOrNull { it.id == msg.analyticId }
      val values = analytic?.values
      val analyticValue =
        if (analytic != null && values != null) values.firstOrNull { it.id in state.tripAnalyticsValuesId }
        else null
      val newState = if (state.order != null && analytic != null) {
        OrderEffect.SendAddCartAnalytics(
          cartId = state.order!!.id,
          analytic = analytic,
          currentValue = analyticValue,
        )
      } else {
        null
      }

      state to setOfNotNull(newState)
    }

    is OrderExternalMsg.OpenCartAnnulation ->
      state to setOfNotNull(state.order?.items?.let { OrderEffect.OpenCartAnnulation(it) })

    // This is the first step of payment. Its result returns as CompletedCheckCartBeforePaying,
    // which issues Pay only if the check passes.
    OrderExternalMsg.PayOrder -> if (state.order != null) {
      state.copy(checkCartBeforePayingOperation = Operation.Preparing) to setOf(OrderEffect.CheckCartBeforePaying(state.order!!.id))
    } else {
      state to emptySet()
    }

    OrderExternalMsg.Close -> state to setOf(OrderEffect.Close)
    is OrderExternalMsg.OpenTravelPolicy -> state to setOf(
      OrderEffect.OpenTravelPolicy(
        travelPolicy = state.order?.items?.firstOrNull { it.id == msg.itemId }?.travelPolicy,
        itemId = msg.itemId,
        reason = state.order?.items?.firstOrNull { it.id == msg.itemId }?.reason,
      )
    )
    // Clearing the banner here hides it without sending any analytics.
    OrderExternalMsg.CloseBookingInfoBanner -> state.copy(bookingInfoBanner = null) to emptySet()
    OrderExternalMsg.OpenTravelChat -> state to setOf(OrderEffect.SendOutputEvent(OrderOutputEvent.OpenTravelChat))
    // The opened event carries the order id, so nothing is sent before the order is loaded.
    OrderExternalMsg.BookingOpened -> {
      state to setOfNotNull(
        state.order?.let { order ->
          OrderEffect.SendAnalytics(
            BookingAnalytics.Booking.Opened(order.id)
          )
        }
      )
    }
  }
}

/**
 * Handles effect results and follow-up commands, turning Either results into Operation states,
 * notifications and reloads.
 */
internal val internalUpdater: Update<OrderState, OrderInternalMsg, OrderEffect> = Update { msg, state ->
  when (msg) {
    OrderInternalMsg.ClearAllServices -> {
      val order = state.order
      // A null clear operation passes this check, because `null == false` is false. Only a clear
      // still in progress, or a missing order, blocks a new one.
      if (state.clearAllServicesOperation?.isCompleted == false || order == null) {
        state to emptySet()
      } else {
        state.copy(clearAllServicesOperation = Operation.preparing()) to setOf(OrderEffect.ClearAllService(order.id))
      }
    }

    is OrderInternalMsg.CompleteClearAllService -> {
      // On failure the current order is kept. On success the order is set to null until
      // FetchBooking brings a fresh one through UpdatedCart.
      val newOrder = msg.value.leftOrNull()?.let { state.order }
      state.copy(
        order = newOrder,
        clearAllServicesOperation = msg.value.fold(
          leftTransform = { Operation.failure(Unit) },
          rightTransform = { Operation.success(Unit) },
        ),
      ) to setOfNotNull(
        msg.value.rightOrNull()?.let { OrderEffect.FetchBooking },
      )
    }

    is OrderInternalMsg.CompleteRemoveServiceById -> {
      // An item already gone from the loaded order gets the generic text. The text is chosen from
      // state before FetchBooking replaces it.
      val id = state.order?.items?.firstOrNull { it.id == msg.itemId }?.data?.multiTripInfoId

      // A non-blank trip id wins over the service type. Otherwise each type maps to its own text,
      // and a missing item or type falls back to the generic one. Example: a HOTEL item with a
      // blank trip id gives sw_booking_hotel_deleted.
      val result =
        if (id?.isBlank() == false) R.string.sw_booking_composite_route_deleted else state.order?.items?.firstOrNull { it.id == msg.itemId }?.serviceType?.someOrNull()
          ?.let {
            when (it) {
              BookingItemPartResponse.Type.UNDEFINED -> R.string.sw_booking_service_deleted
              BookingItemPartResponse.Type.AIR -> R.string.sw_booking_air_deleted
              BookingItemPartResponse.Type.HOTEL -> R.string.sw_booking_hotel_deleted
              BookingItemPartResponse.Type.TRANSFER -> R.string.sw_booking_transfer_deleted
              BookingItemPartResponse.Type.TRAIN -> R.string.sw_booking_train_deleted
              BookingItemPartResponse.Type.CUSTOM -> R.string.sw_booking_service_deleted
              BookingItemPartResponse.Type.AEROEXPRESS -> R.string.sw_booking_aeroexpress_deleted
              BookingItemPartResponse.Type.FLIGHT_CERTIFICATE -> R.string.sw_booking_flight_certificate_deleted
              BookingItemPartResponse.Type.TAXI_VOUCHER -> R.string.sw_booking_taxi_voucher_deleted
              BookingItemPartResponse.Type.TAXI_SUBSCRIPTION -> R.string.sw_booking_taxi_subcription_deleted
              BookingItemPartResponse.Type.VIP_HALL -> R.string.sw_booking_vip_hall_deleted
            }
          }
          ?: R.string.sw_booking_service_deleted
      // Failure shows an error snackbar. Success shows the chosen text. Either way the booking is
      // reloaded.
      state to setOfNotNull(
        msg.value.fold(
          leftTransform = {
            OrderEffect.SendNotification(
              InAppNotificationService.Message(
                titleId = R.string.sw_booking_booking_action_not_perfomed,
                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
              )
            )
          },
          rightTransform = {
            OrderEffect.SendNotification(
              InAppNotificationService.Message(
                titleId = result,
                notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
              )
            )
          }
        ),
        OrderEffect.FetchBooking,
      )
    }

    is OrderInternalMsg.ChangedName -> state.copy(
      order = state.order?.copy(name = msg.newName),
    ) to emptySet()

    is OrderInternalMsg.UpdateCart -> state to setOf(OrderEffect.FetchBooking)
    is OrderInternalMsg.BidSelected -> state.copy(
      selectedBid = msg.selectedBid,
      isSelectedBidValid = msg.isValid,
    ) to emptySet()

    is OrderInternalMsg.ChangeFeatureFlags ->
      state.copy(
        isFreeFlightCertificate = msg.isFreeFlightCertificate,
        removeFlightCertificate = msg.removeFlightCertificate,
      ) to emptySet()

    is OrderInternalMsg.CompletedCheckCartBeforePaying -> msg.value.fold(
      leftTransform = { exception ->
        val bookingInfoBanner = when (exception) {
          is BookingStore.CheckBeforePayingFailure.Network -> null
          // Only taxi conflicts get a banner. CartStatus maps to null, so its bookingBannerOpened
          // call returns null and the effect set ends up empty.
          BookingStore.CheckBeforePayingFailure.TaxiConflicts -> BookingInfoBanner.TaxiDateConflict
          is BookingStore.CheckBeforePayingFailure.TripConflicts,
          is BookingStore.CheckBeforePayingFailure.CartStatus -> null
        }
        state.copy(
          checkCartBeforePayingOperation = Operation.Failure(exception),
          bookingInfoBanner = bookingInfoBanner,
        ) to when (exception) {
          is BookingStore.CheckBeforePayingFailure.Network ->
            setOf(
              OrderEffect.ShowInAppNotification(
                titleId = R.string.sw_booking_approval_notification_operation_failure,
                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
              )
            )

          is BookingStore.CheckBeforePayingFailure.TripConflicts ->
            setOf(OrderEffect.SendOutputEvent(OrderOutputEvent.OpenDuplicateTrip(exception, state.order?.id)))

          is BookingStore.CheckBeforePayingFailure.CartStatus,
          BookingStore.CheckBeforePayingFailure.TaxiConflicts
            -> setOfNotNull(
              bookingBannerOpened(
                bookingInfoBanner,
                state.cartId
              )
            )
        }
      },
      rightTransform = {
        state.copy(checkCartBeforePayingOperation = Operation.Success(Unit), payOperation = Operation.Preparing) to
            setOf(OrderEffect.Pay(msg.cartId))
      },
    )


    is OrderInternalMsg.CompletedPay -> msg.value.fold(
      leftTransform = { exception ->
        val bookingInfoBanner = when (exception) {
          is BookingStore.PayFailure.Network -> null
          // Booking and Failed pass their server errors into the Failed banner, while Cancel shows
          // it with an empty list. Only Network gets no banner, and it shows a snackbar instead.
          BookingStore.PayFailure.Metadata -> BookingInfoBanner.Metadata
          is BookingStore.PayFailure.Booking -> BookingInfoBanner.Failed(exception.errors)
          is BookingStore.PayFailure.Failed -> BookingInfoBanner.Failed(exception.errors)
          is BookingStore.PayFailure.Cancel -> BookingInfoBanner.Failed(emptyList())
        }
        state.copy(
          bookingInfoBanner = bookingInfoBanner,
          payOperation = Operation.Failure(exception),
        ) to when (exception) {
          is BookingStore.PayFailure.Network ->
            setOf(
              OrderEffect.ShowInAppNotification(
                titleId = R.string.sw_booking_approval_notification_operation_failure,
                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
              )
            )

          // The Metadata banner is handed out through an output event before the screen closes. A
          // missing cartId is sent as 0.
          BookingStore.PayFailure.Metadata -> setOf(
            OrderEffect.FetchBooking,
            OrderEffect.SendOutputEvent(OrderOutputEvent.ShowBookingInfoBanner(BookingInfoBanner.Metadata, state.cartId ?: 0L)),
            OrderEffect.Close,
          )

          is BookingStore.PayFailure.Booking,
          is BookingStore.PayFailure.Failed,
          is BookingStore.PayFailure.Cancel
            -> setOfNotNull(
              bookingBannerOpened(
                bookingInfoBanner,
                state.cartId
              )
            )
        }
      },
      rightTransform = {
        state.copy(bookingInfoBanner = null, payOperation = Operation.Success(it)) to when (it) {
          // A successful booking clears the banner, reloads, passes the Booked banner outward and
          // closes. A price change only opens the price-changed screen, and this screen stays
          // open.
          BookingStore.PaySuccess.Booked -> setOf(
            OrderEffect.FetchBooking,
            OrderEffect.SendOutputEvent(OrderOutputEvent.ShowBookingInfoBanner(BookingInfoBanner.Booked, state.cartId ?: 0L)),
            OrderEffect.Close,
          )
          is BookingStore.PaySuccess.ChangePrice -> setOf(
            OrderEffect.SendOutputEvent(OrderOutputEvent.OpenPriceChanged(it.cart, it.items))
          )
        }
      }
    )

    // Unlike PayOrder, this goes straight to Pay without the cart check, and it uses the loaded
    // order's id rather than a message cart id.
    OrderInternalMsg.Pay -> if (state.order != null) {
      state.copy(
        payOperation = Operation.Preparing,
      ) to setOf(OrderEffect.Pay(state.order!!.id))
    } else {
      state to emptySet()
    }

    is OrderInternalMsg.CompletedCancelPayment -> state.copy(
      canselPaymentOperation = msg.response.toOperation(),
    ) to setOfNotNull(
      when (msg.response) {
        is Either.Right -> null
        is Either.Left -> OrderEffect.ShowInAppNotification(
          titleId = R.string.sw_booking_approval_notification_operation_failure,
          notificationType = SolvatecSnackbarLayout.NotificationType.Error,
        )
      }
    )

    // Only a loaded order can be cancelled. The outcome arrives as CompletedCancelPayment, which
    // sets the operation from the Either and adds a snackbar only on Left.
    OrderInternalMsg.CancelPayment -> if (state.order != null) {
      state.copy(
        canselPaymentOperation = Operation.Preparing
      ) to setOf(OrderEffect.CancelPayment(state.order!!.id))
    } else {
      state to emptySet()
    }

    is OrderInternalMsg.UpdatedCart -> {
      // The order is the booking whose id equals state.cartId. If none matches, or booking is
      // null, the order becomes null.
      val order = msg.booking?.booking
        ?.firstOrNull { it.id == state.cartId }
      // An applyToTrip of true sends an analytic to the trip list, while false or null sends it to
      // the item list. Null analytics leave both lists null.
      val newAnalyticsOnTrip = msg.analytics?.filter { it.applyToTrip == true }
      val newAnalyticsOnItem = msg.analytics?.filter { it.applyToTrip != true }
      state.copy(
        travelApproval = msg.travelApproval,
        order = order,
        tripAnalytics = newAnalyticsOnTrip,
        itemAnalytics = newAnalyticsOnItem,
        tripAnalyticsValuesId = order?.userAnalytics.orEmpty(),
        operation = msg.operation,
        projects = msg.projects,
      ) to emptySet()
    }

    // Resuming reuses payOperation, so the screen shows the same pending pay state as a fresh
    // payment.
    OrderInternalMsg.ResumePayment -> if (state.order != null) {
      state.copy(
        payOperation = Operation.Preparing,
      ) to setOf(OrderEffect.ResumePayment(state.order!!.id))
    } else {
      state to emptySet()
    }
  }
}

/**
 * Returns null when the banner or the cart id is missing, and otherwise an OrderBanner analytics
 * event built from the banner's analytic form and the cart id.
 */
private fun bookingBannerOpened(bookingInfoBanner: BookingInfoBanner?, cartId: Long?) = bookingInfoBanner
  ?.toAnalytic()
  ?.let { title ->
    cartId?.let { id ->
      OrderEffect.SendAnalytics(
        event = ListBookingAnalytics.OrderBanner(title, id)
      )
    }
  }
