/*
 * Runs the side effects of the booking cart list screen. Each ListEffect is handled in one of
 * three ways: it is passed to an injected callback for navigation, notifications or output; it
 * becomes a suspending call to the cart, booking store or travel approval API whose result is
 * dispatched back as a ListInternalMsg; or it starts collecting a flow. The observe effects cover
 * input events, feature flags, account headers and the booking store. They suspend inside collect
 * and dispatch one message per emission for as long as their coroutine runs, and the StateFlow
 * never completes on its own. External input events enter the same message loop through
 * toInternalMsg.
 */
package com.solvatec.feature.booking.list.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.travelapproval.TravelApprovalSpec
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.presentation.entities.account.AccountHeadersData
import com.solvatec.core.presentation.entities.booking.BookingData
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

/**
 * The handler's first lambda argument is ignored, so every decision depends only on the effect's
 * own fields. Request effects dispatch exactly one message, and only after the suspending call
 * returns. A thrown exception therefore produces no message. RemoveServiceById sends every id to
 * the network but reports only the first as itemId. Calling first() on an empty id list throws
 * NoSuchElementException before dispatch. AssignBid reuses CompletedValidateBid, so its result is
 * handled exactly like a validation response. For feature flags, combine emits a new pair whenever
 * either toggle changes, once both have produced a value.
 */
internal fun listEffectHandler(
  bookingNetwork: CartSpec,
  bookingStore: BookingStore,
  travelApprovalSpec: TravelApprovalSpec,
  inAppNotificationService: InAppNotificationService,
  analyticsService: AnalyticsService,
  accountStore: AccountStore,
  bookingStoreFlow: StateFlow<BookingData>,
  input: Flow<BookingFeatureApi.ListServices.InputEvent>,
  onFetchBooking: () -> Unit,
  onRefreshBooking: () -> Unit,
  onSendNotification: (InAppNotificationService.Message) -> Unit,
  onEditName: (Long, String) -> Unit,
  onServiceDetails: (Long, Long, errors: Map<String, String>) -> Unit,
  onServiceAddEmployees: (BookingItemPartResponse) -> Unit,
  onServiceAddAnalytics: (BookingItemPartResponse, List<AnalyticsItem>, List<Long>, List<TagDto>) -> Unit,
  onServiceAddDetails: (Long, Long, String) -> Unit,
  onOpenBidSelect: (selectedId: Long?, cartId: Long, bids: TravelApprovalResponse) -> Unit,
  onOpenAddCartAnalytics: (Long, AnalyticsItem, AnalyticsValueItem?) -> Unit,
  featureTogglingService: FeatureTogglingService,
  onOpenCartAnnulation: (List<BookingItemPartResponse>) -> Unit,
  onOpenSchemeApprove: (Long, Long?, Boolean?, Boolean, Float) -> Unit,
  onOpenTravelPolicy: (Map<String, String>, Long, String) -> Unit,
  output: (CartListOutputEvent) -> Unit,
): EffectHandler<ListEffect, ListInternalMsg> = EffectHandler { _, effect, dispatch ->
  when (effect) {
    is ListEffect.FetchBooking -> onFetchBooking()
    is ListEffect.RefreshBooking -> onRefreshBooking()

    is ListEffect.RefreshAccountInfo -> accountStore.forceUpdate()

    is ListEffect.ObserveInputEvents -> input
      .map { event -> event.toInternalMsg() }
      .collect(dispatch::invoke)

    is ListEffect.ClearAllService -> dispatch(
      ListInternalMsg.CompleteClearAllService(
        bookingNetwork.clearServices(
          cartId = effect.cartId,
        ),
      ),
    )

    is ListEffect.RemoveServiceById -> dispatch(
      ListInternalMsg.CompleteRemoveServiceById(
        bookingNetwork.removeService(
          ids = effect.serviceIds,
        ),
        itemId = effect.serviceIds.first(),
      ),
    )

    is ListEffect.SendAddEmployees -> onServiceAddEmployees(effect.item)
    is ListEffect.SendAddAnalytics -> onServiceAddAnalytics(
      effect.service,
      effect.analytics,
      effect.initialAnalytics,
      effect.tags,
    )
    is ListEffect.SendEditName -> onEditName(effect.cartId, effect.name)
    is ListEffect.FetchDetails -> {
      // A null travelPolicyErrors becomes an empty map, so the details callback always receives a
      // non-null map.
      onServiceDetails(effect.cartId, effect.itemId, effect.travelPolicyErrors.orEmpty())
    }
    is ListEffect.SendAddDetails -> onServiceAddDetails(effect.cartId, effect.itemId, effect.bookId)
    is ListEffect.OpenBidSelect -> onOpenBidSelect(effect.selectedId, effect.cartId, effect.approvalResponse)
    is ListEffect.SendNotification -> onSendNotification(effect.message)
    is ListEffect.ObserveFeatureFlags -> featureTogglingService.observeEnabled(ServerFeatureToggles.freeFlightCertificate).combine(
      featureTogglingService.observeEnabled(ServerFeatureToggles.removeSingleFlightCertificate),
    ) { isFreeCertificateEnabled, isSingleFlightCertificateEnabled ->
      isFreeCertificateEnabled to isSingleFlightCertificateEnabled
    }.collect { (isFreeCertificateEnabled, isSingleFlightCertificateEnabled) ->
      dispatch(
        ListInternalMsg.ChangeFeatureFlags(
          isFreeFlightCertificate = isFreeCertificateEnabled,
          removeFlightCertificate = isSingleFlightCertificateEnabled,
        ),
      )
    }
    is ListEffect.OpenCartAnnulation -> onOpenCartAnnulation(effect.items)
    is ListEffect.SendAddCartAnalytics -> onOpenAddCartAnalytics(effect.cartId, effect.analytic, effect.currentValue)
    is ListEffect.OpenSchemeApprove -> onOpenSchemeApprove(
      effect.cartId,
      effect.bidId,
      effect.isBidValid,
      effect.isFreeCertificate,
      effect.certificatePrice,
    )

    is ListEffect.OpenTravelPolicy -> {
      // Both values must be present. If either is null the effect does nothing: no screen opens
      // and no message is dispatched, so the caller gets no signal.
      if (effect.reason != null && effect.travelPolicy != null) {
        // After the null check both values are smart-cast to non-null. Note that the callback
        // takes them in a different order from the check: the policy map, then the item id, then
        // the reason.
        onOpenTravelPolicy(effect.travelPolicy, effect.itemId, effect.reason)
      }
    }

    is ListEffect.ObserveAccountHeaders -> accountStore.observe()
      .map { AccountHeadersData(it) }
      .collect { headers -> dispatch(ListInternalMsg.UpdateAccountHeaders(headers)) }

    is ListEffect.ObserveBookingStore -> bookingStoreFlow.collect { data ->
      dispatch(
        ListInternalMsg.CompleteFetch(
          operation = data.operation,
          booking = data.booking,
          analytics = data.analytics,
          projects = data.projects,
          travelApproval = data.travelApproval,
        ),
      )
    }

    is ListEffect.SendOutputEvent -> output(effect.event)

    is ListEffect.CheckCartBeforePaying -> dispatch(
      ListInternalMsg.CompletedCheckCartBeforePaying(
        cartId = effect.cartId,
        value = bookingStore.checkBeforePaying(cartId = effect.cartId),
      ),
    )

    is ListEffect.Pay -> dispatch(
      ListInternalMsg.CompletedPay(
        value = bookingStore.pay(cartId = effect.cartId),
      ),
    )

    is ListEffect.CancelPayment -> dispatch(
      ListInternalMsg.CompletedCancelPayment(
        response = bookingStore.cancelPayment(cartId = effect.cartId),
      ),
    )

    // Resuming a payment reports back through the same message as paying.
    is ListEffect.ResumePayment -> dispatch(
      ListInternalMsg.CompletedPay(
        value = bookingStore.resumePayment(cartId = effect.cartId),
      ),
    )

    is ListEffect.ShowInAppNotification -> inAppNotificationService.send(
      InAppNotificationService.Message(
        titleId = effect.titleId,
        notificationType = effect.notificationType,
      ),
    )

    is ListEffect.SendAnalytics -> analyticsService.log(effect.event as AnalyticsService.Event)

    is ListEffect.ValidateBid -> dispatch(
      ListInternalMsg.CompletedValidateBid(
        response = travelApprovalSpec.validate(
          bookId = effect.bidId,
          cartId = effect.cartId,
        ),
      ),
    )
    is ListEffect.FetchScheme -> dispatch(
      ListInternalMsg.CompletedFetchScheme(
        response = travelApprovalSpec.approvers(cartId = effect.cartId),
      ),
    )
    is ListEffect.AssignBid -> dispatch(
      ListInternalMsg.CompletedValidateBid(
        response = travelApprovalSpec.assignBid(
          bookId = effect.bidId,
          cartId = effect.cartId,
        ),
      ),
    )
  }
}

/**
 * Converts an external input event into the matching internal message, one to one. Because the
 * when is used as an expression without an else branch, adding an InputEvent subtype fails to
 * compile until it is mapped here. BidSelected passes the event's violation field on as the
 * message's validation field, and ChangeName and ApprovePosted copy their single value across.
 */
private fun BookingFeatureApi.ListServices.InputEvent.toInternalMsg(): ListInternalMsg = when (this) {
  // Payload-free events are matched by equality rather than with is, so each maps to a single
  // fixed message instance.
  BookingFeatureApi.ListServices.InputEvent.ClearAllService -> ListInternalMsg.ClearAllServices
  is BookingFeatureApi.ListServices.InputEvent.ChangeName -> ListInternalMsg.ChangedName(newName = newName)

  // UpdateCart carries nothing, so the message only signals that a refresh was requested.
  BookingFeatureApi.ListServices.InputEvent.UpdateCart -> ListInternalMsg.UpdateCart

  is BookingFeatureApi.ListServices.InputEvent.BidSelected -> ListInternalMsg.BidSelected(
    selectedBid = this.selectedBid,
    validation = this.violation,
  )

  is BookingFeatureApi.ListServices.InputEvent.ApprovePosted -> ListInternalMsg.ApprovePosted(cartId = this.cartId)

  // The payment messages carry no cart id. The CancelPayment, Pay and ResumePayment effects
  // handled above each read effect.cartId, so that id is not supplied by these messages.
  BookingFeatureApi.ListServices.InputEvent.CancelPayment -> ListInternalMsg.CancelPayment
  // Pay becomes its own message. In the handler above, Pay and ResumePayment results both arrive
  // as CompletedPay.
  BookingFeatureApi.ListServices.InputEvent.Pay -> ListInternalMsg.Pay
  // ResumePayment stays distinct here even though its completion shares CompletedPay with Pay.
  BookingFeatureApi.ListServices.InputEvent.ResumePayment -> ListInternalMsg.ResumePayment
  // StartPayment maps to its own message. No effect in the handler above is named for it, so
  // whatever follows depends on how that message is processed.
  BookingFeatureApi.ListServices.InputEvent.StartPayment -> ListInternalMsg.StartPayment
}
