/*
 * Routes each order-screen effect either to a callback supplied by the caller or to a suspending
 * call on the cart network, booking store, account store, notification or analytics service.
 * Results that the update logic needs come back through dispatch as OrderInternalMsg values. Three
 * effects collect flows: the two feature toggles, external input events and the booking store's
 * data state. While each collection runs, it dispatches a message for every value it receives.
 * External input events are turned into internal messages by toInternalMsg.
 */
package com.solvatec.feature.booking.order.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toEmpty
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Navigation and output are injected as lambdas, so this handler only maps effect fields onto
 * callback arguments and wraps store and network results into Complete or Completed messages.
 */
fun orderEffectHandler(
    bookingNetwork: CartSpec,
    bookingStore: BookingStore,
    inAppNotificationService: InAppNotificationService,
    analyticsService: AnalyticsService,
    accountStore: AccountStore,
    input: Flow<OrderInputEvent>,
    onFetchBooking: () -> Unit,
    onRefreshBooking: () -> Unit,
    onSendNotification: (InAppNotificationService.Message) -> Unit,
    onServiceDetails: (bookId: Long, cartId: Long, travelPolicy: Map<String, String>) -> Unit,
    onServiceEmployees: (BookingItemPartResponse) -> Unit,
    onServiceAddAnalytics: (
        service: BookingItemPartResponse,
        innerAnalytics: List<AnalyticsItem>,
        orderAnalytics: List<Long>,
        tags: List<TagDto>,
    ) -> Unit,
    onServiceTripDetails: (bookId: String, cartId: Long, tripId: Long) -> Unit,
    onOpenBidSelect: (bookId: Long?, cartId: Long, approvalResponse: TravelApprovalResponse) -> Unit,
    onOpenAddCartAnalytics: (
        cartId: Long,
        analyticsItem: AnalyticsItem,
        currentValue: AnalyticsValueItem?,
    ) -> Unit,
    featureTogglingService: FeatureTogglingService,
    onOpenCartAnnulation: (items: List<BookingItemPartResponse>) -> Unit,
    onClose: () -> Unit,
    onOpenTravelPolicy: (items: Map<String, String>, id: Long, reason: String) -> Unit,
    output: (OrderOutputEvent) -> Unit,
): EffectHandler<OrderEffect, OrderInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        OrderEffect.FetchBooking -> onFetchBooking()
        OrderEffect.RefreshBooking -> onRefreshBooking()
        OrderEffect.RefreshAccountInfo -> {
            // Only asks the account store to refresh; this branch dispatches no message.
            accountStore.forceUpdate()
        }
        is OrderEffect.ClearAllService -> {
            // The clearServices result goes into the message unchanged, so the update logic
            // decides how to treat success or failure.
            dispatch(
                OrderInternalMsg.CompleteClearAllService(
                    bookingNetwork.clearServices(effect.cartId),
                ),
            )
        }
        is OrderEffect.RemoveServiceById -> {
            // serviceIds must not be empty, because first() throws on an empty list. The removal
            // covers all ids, but only the first id is carried in the message next to the result.
            dispatch(
                OrderInternalMsg.CompleteRemoveServiceById(
                    bookingNetwork.removeService(effect.serviceIds),
                    effect.serviceIds.first(),
                ),
            )
        }
        is OrderEffect.ServiceEmployees -> with(effect) { onServiceEmployees(item) }
        is OrderEffect.SendAddAnalytics -> with(effect) {
            // Arguments are positional: the effect's analytics goes to innerAnalytics and
            // initialAnalytics goes to orderAnalytics.
            onServiceAddAnalytics(service, analytics, initialAnalytics, tags)
        }
        is OrderEffect.FetchDetails -> with(effect) {
            // A null travelPolicyErrors is passed on as an empty map, so the callback never
            // receives null.
            onServiceDetails(
                cartId,
                itemId,
                travelPolicyErrors.orEmpty(),
            )
        }
        is OrderEffect.ServiceTripDetails -> with(effect) {
            onServiceTripDetails(
                bookId,
                cartId,
                itemId,
            )
        }
        is OrderEffect.OpenBidSelect -> with(effect) {
            onOpenBidSelect(
                selectedId,
                cartId,
                approvalResponse,
            )
        }
        is OrderEffect.SendNotification -> with(effect) { onSendNotification(message) }
        // combine emits a pair only after both toggle flows have emitted at least once. After that
        // it emits again whenever either flow changes. Every pair becomes one ChangeFeatureFlags
        // message.
        OrderEffect.ObserveFeatureFlags -> {
            featureTogglingService
                .observeEnabled(ServerFeatureToggles.freeFlightCertificate)
                .combine(
                    featureTogglingService.observeEnabled(ServerFeatureToggles.removeSingleFlightCertificate)
                ) { freeCert, removeSingle ->
                    freeCert to removeSingle
                }
                .collect { (freeCert, removeSingle) ->
                    dispatch(
                        OrderInternalMsg.ChangeFeatureFlags(
                            isFreeFlightCertificate = freeCert,
                            removeFlightCertificate = removeSingle,
                        )
                    )
                }
        }
        is OrderEffect.OpenCartAnnulation -> with(effect) { onOpenCartAnnulation(items) }
        is OrderEffect.SendAddCartAnalytics -> with(effect) {
            onOpenAddCartAnalytics(cartId, analytic, currentValue)
        }
        OrderEffect.Close -> onClose()
        is OrderEffect.OpenTravelPolicy -> with(effect) {
            // The travel policy screen opens only when both reason and travelPolicy are non-null.
            // Otherwise the effect does nothing and nothing is dispatched.
            if (reason != null && travelPolicy != null) {
                onOpenTravelPolicy(travelPolicy, itemId, reason)
            }
        }
        is OrderEffect.ObserveInputEvent -> with(effect) {
            // Each external event is converted and dispatched in arrival order for as long as the
            // input flow is collected.
            input.map(OrderInputEvent::toInternalMsg).collect { dispatch(it) }
        }
        is OrderEffect.SendOutputEvent -> with(effect) { output(event) }
        is OrderEffect.CheckCartBeforePaying -> {
            // The cart id is sent back together with the check result in the message.
            dispatch(
                OrderInternalMsg.CompletedCheckCartBeforePaying(
                    cartId = effect.cartId,
                    value = bookingStore.checkBeforePaying(effect.cartId),
                ),
            )
        }
        is OrderEffect.Pay -> {
            dispatch(
                OrderInternalMsg.CompletedPay(
                    value = bookingStore.pay(effect.cartId),
                ),
            )
        }
        is OrderEffect.CancelPayment -> {
            dispatch(
                OrderInternalMsg.CompletedCancelPayment(
                    response = bookingStore.cancelPayment(effect.cartId),
                ),
            )
        }
        is OrderEffect.ResumePayment -> {
            // A resumed payment reuses CompletedPay, so its result goes through the same update
            // path as a new payment.
            dispatch(
                OrderInternalMsg.CompletedPay(
                    value = bookingStore.resumePayment(effect.cartId),
                ),
            )
        }

        is OrderEffect.ShowInAppNotification -> inAppNotificationService
            .send(
                InAppNotificationService.Message(
                    titleId = effect.titleId,
                    notificationType = effect.notificationType,
                ),
            )

        is OrderEffect.SendAnalytics -> analyticsService.log(effect.event)
        // Every emitted store state produces one UpdatedCart message. successOrNull turns each of
        // the four sections into its value or null. The operation depends only on the refresh
        // flags of booking, projects and travel approval, not of analytics. For example, if
        // booking is not refreshing but projects is, the operation is preparing.
        OrderEffect.ObserveCart -> {
            bookingStore.dataStateFlow
                .collect { data ->
                    dispatch(
                        OrderInternalMsg.UpdatedCart(
                            projects = data.projects.operation.successOrNull(),
                            booking = data.booking.operation.successOrNull(),
                            travelApproval = data.travelApproval.operation.successOrNull(),
                            analytics = data.analytics.operation.successOrNull(),
                            operation = if (
                                !data.booking.isRefreshing
                                && !data.projects.isRefreshing
                                && !data.travelApproval.isRefreshing
                            ) {
                                // This branch is reached only when none of the three sections is
                                // refreshing, and it is derived from the booking operation alone.
                                data.booking.operation.toEmpty()
                            } else {
                                Operation.preparing()
                            },
                        ),
                    )
                }
        }
    }
}

/**
 * The when is used as an expression and has no else branch, so the compiler rejects this function
 * until every OrderInputEvent case is mapped. Pay, CancelPayment and ResumePayment map one to one
 * onto internal messages of the same name.
 */
internal fun OrderInputEvent.toInternalMsg(): OrderInternalMsg = when (this) {
    OrderInputEvent.Pay -> OrderInternalMsg.Pay
    OrderInputEvent.CancelPayment -> OrderInternalMsg.CancelPayment
    OrderInputEvent.ResumePayment -> OrderInternalMsg.ResumePayment
}
