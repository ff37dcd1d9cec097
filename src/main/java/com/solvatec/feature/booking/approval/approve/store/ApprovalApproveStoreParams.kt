/*
 * Drives the screen where an approver either approves a booking request or pays for it, as an
 * update and effect loop. UI messages go to approvalApproveExternalUpdate and results of work go
 * to approvalApproveInternalUpdate; each returns a new state with a set of effects and does no I/O
 * itself. approvalApproveEffectHandler runs those effects against the booking store, the approval
 * network, notifications and analytics, and dispatches internal messages back. Start builds or
 * restores the state and launches three long-running observations: input events, booking changes
 * and the orders toggle. Paying is a chain: Send with the Pay option checks the cart, a passing
 * check issues Pay, and the CompletedPay message decides which banner or screen follows.
 */
package com.solvatec.feature.booking.approval.approve.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.travelapproval.TravelApprovalSpec
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent
import com.solvatec.feature.booking.common.BookingAnalytics

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.either.Either

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Handles messages coming from the UI. Each branch only returns the state, copied where needed,
 * with the effects to run; the actual requests and navigation happen later in
 * approvalApproveEffectHandler.
 */
internal val approvalApproveExternalUpdate: Update<ApprovalApproveState, ApprovalApproveExternalMsg, ApprovalApproveEffect> =
    Update { msg, state ->
        when (msg) {
            // Reports isModified = false because leaving through this path has sent nothing. The
            // success paths of approval and cancellation instead emit Back(isModified = true).
            ApprovalApproveExternalMsg.Back -> {
                state to setOf(
                    ApprovalApproveEffect.SendOutputEvent(ApprovalApproveOutputEvent.Back(isModified = false)),
                )
            }
            is ApprovalApproveExternalMsg.ChangeComment -> {
                // Editing the comment or the option only changes state; nothing goes out until
                // Send, which reads both values.
                state.copy(comment = msg.newValue) to emptySet()
            }
            is ApprovalApproveExternalMsg.ChangeOption -> {
                state.copy(option = msg.newValue) to emptySet()
            }
            // setOfNotNull turns this into a no-op when there is no booking yet or its items are
            // null. That happens when none was passed in and ObserveBooking has not yet delivered
            // one.
            ApprovalApproveExternalMsg.OpenConditionsTariffs -> {
                state to setOfNotNull(
                    state.booking?.items?.let { items ->
                        ApprovalApproveEffect.SendOutputEvent(
                            ApprovalApproveOutputEvent.OpenAnnulation(
                                items,
                            ),
                        )
                    },
                )
            }
            // A null option counts as Approve, so a fresh state, which starts with option = null,
            // sends an approval by default.
            ApprovalApproveExternalMsg.Send -> when (state.option) {
                null, ApprovalApproveState.Option.Approve -> {
                    // sendOperation is set to Preparing here, and CompletedSendApprove later
                    // replaces it with the outcome. The comment travels as the approval message
                    // and may be an empty string.
                    state.copy(sendOperation = Operation.Preparing) to setOf(
                        ApprovalApproveEffect.SendApprove(
                            cartId = state.cartId,
                            approvalId = state.approvalId,
                            message = state.comment,
                        ),
                        ApprovalApproveEffect.SendAnalytics(
                            ApprovalRecipientAnalyticEvent.CommentedApproval(
                                id = ApprovalRecipientAnalyticEvent.Id(basketID = state.cartId.toString()),
                            ),
                        ),
                    )
                }
                // Choosing Pay does not pay straight away: it only starts the cart check. The Pay
                // effect is issued later, and only when CompletedCheckCartBeforePaying carries a
                // Right.
                ApprovalApproveState.Option.Pay -> {
                    state.copy(checkCartBeforePayingOperation = Operation.Preparing) to setOf(
                        ApprovalApproveEffect.CheckCartBeforePaying(state.cartId),
                        ApprovalApproveEffect.SendAnalytics(
                            ApprovalRecipientAnalyticEvent.PayPressed(
                                id = ApprovalRecipientAnalyticEvent.Id(basketID = state.cartId.toString()),
                            ),
                        ),
                    )
                }
            }
            // Produces no state change; it only logs that the booking was opened for this cart.
            ApprovalApproveExternalMsg.BookingOpened -> {
                state to setOf(
                    ApprovalApproveEffect.SendAnalytics(
                        BookingAnalytics.Booking.Opened(
                            cartId = state.cartId,
                        ),
                    ),
                )
            }
        }
    }

/**
 * Handles messages produced by approvalApproveEffectHandler, either results of one-shot requests
 * or values from the observed flows.
 */
internal val approvalApproveInternalUpdate: Update<ApprovalApproveState, ApprovalApproveInternalMsg, ApprovalApproveEffect> =
    Update { msg, state ->
        when (msg) {
            is ApprovalApproveInternalMsg.ChangedBooking -> {
                // Replaced on every booking emitted by ObserveBooking, so it can overwrite the
                // booking passed in at start.
                state.copy(booking = msg.value) to emptySet()
            }
            is ApprovalApproveInternalMsg.UpdatedFeatureFlags -> {
                // Keeps isPayAvailable in step with the orders toggle after start, which only read
                // the value current at that moment.
                state.copy(isPayAvailable = msg.orderEnabled) to emptySet()
            }
            is ApprovalApproveInternalMsg.CompletedSendApprove -> {
                // sendOperation takes the outcome converted by toOperation. A failure shows only
                // an error notification, while a success shows a confirmation and closes the
                // screen with isModified = true so the caller can see the approval changed.
                state.copy(sendOperation = msg.response.toOperation()) to when (msg.response) {
                    is Either.Left -> setOf(
                        ApprovalApproveEffect.ShowInAppNotification(
                            titleId = R.string.sw_booking_approval_notification_operation_failure,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                        ),
                    )
                    is Either.Right -> setOf(
                        ApprovalApproveEffect.ShowInAppNotification(
                            titleId = R.string.sw_booking_approval_approve_notification_operation_succeed,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                        ),
                        ApprovalApproveEffect.SendOutputEvent(ApprovalApproveOutputEvent.Back(isModified = true)),
                    )
                }
            }
            is ApprovalApproveInternalMsg.CompletedCheckCartBeforePaying -> {
                // A failed check is stored as the operation failure, and its type picks the
                // reaction. CartStatus gets no effect at all, so it is visible only through
                // checkCartBeforePayingOperation.
                when (msg.value) {
                    is Either.Left -> state.copy(checkCartBeforePayingOperation = Operation.Failure(msg.value.left)) to when (val failure = msg.value.left) {
                        // A taxi date conflict is shown as a banner by the caller, while trip
                        // conflicts open the duplicate-trip flow with this cart id.
                        BookingStore.CheckBeforePayingFailure.TaxiConflicts -> setOf(
                            ApprovalApproveEffect.SendOutputEvent(
                                event = ApprovalApproveOutputEvent.ShowBookingInfoBanner(
                                    value = BookingInfoBanner.TaxiDateConflict,
                                ),
                            ),
                        )
                        is BookingStore.CheckBeforePayingFailure.TripConflicts -> setOf(
                            ApprovalApproveEffect.SendOutputEvent(
                                event = ApprovalApproveOutputEvent.OpenDuplicateTrip(tripConflicts = failure, cartId = state.cartId),
                            ),
                        )
                        is BookingStore.CheckBeforePayingFailure.Network -> setOf(
                            ApprovalApproveEffect.ShowInAppNotification(
                                titleId = R.string.sw_booking_approval_notification_operation_failure,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                            )
                        )
                        is BookingStore.CheckBeforePayingFailure.CartStatus -> emptySet()
                    }
                    is Either.Right -> {
                        // This is the second step of Send with the Pay option: the check is marked
                        // successful and payment starts at once, with payOperation set to
                        // Preparing until CompletedPay arrives.
                        state.copy(checkCartBeforePayingOperation = Operation.Success(Unit), payOperation = Operation.Preparing) to
                            setOf(ApprovalApproveEffect.Pay(state.cartId))
                    }
                }
            }
            is ApprovalApproveInternalMsg.CompletedPay -> when (msg.value) {
                is Either.Left -> state.copy(payOperation = Operation.Failure(msg.value.left)) to when (val failure = msg.value.left) {
                    is BookingStore.PayFailure.Booking -> emptySet()
                    // Every failure, including Booking, which has no effect of its own, also gets
                    // the BookingErrorOpened analytics event added by the plus below. Cancel
                    // reuses the Failed banner with an empty error list.
                    BookingStore.PayFailure.Metadata -> setOf(
                        ApprovalApproveEffect.SendOutputEvent(
                            event = ApprovalApproveOutputEvent.ShowBookingInfoBanner(
                                value = BookingInfoBanner.Metadata,
                            ),
                        ),
                    )
                    is BookingStore.PayFailure.Failed -> setOf(
                        ApprovalApproveEffect.SendOutputEvent(
                            event = ApprovalApproveOutputEvent.ShowBookingInfoBanner(
                                value = BookingInfoBanner.Failed(errors = failure.errors),
                            ),
                        ),
                    )
                    is BookingStore.PayFailure.Cancel -> setOf(
                        ApprovalApproveEffect.SendOutputEvent(
                            event = ApprovalApproveOutputEvent.ShowBookingInfoBanner(
                                value = BookingInfoBanner.Failed(errors = emptyList()),
                            ),
                        ),
                    )
                    is BookingStore.PayFailure.Network -> setOf(
                        ApprovalApproveEffect.ShowInAppNotification(
                            titleId = R.string.sw_booking_approval_notification_operation_failure,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                        ),
                    )
                }.plus(
                    ApprovalApproveEffect.SendAnalytics(
                        ApprovalRecipientAnalyticEvent.BookingErrorOpened(
                            id = ApprovalRecipientAnalyticEvent.Id(basketID = state.cartId.toString()),
                        ),
                    )
                )
                is Either.Right -> {
                    // Booked shows the booked banner. ChangePrice instead opens the price-changed
                    // screen with the returned cart and changed items. Both log their own
                    // analytics event.
                    state.copy(payOperation = Operation.Success(msg.value.right)) to when (val success = msg.value.right) {
                        BookingStore.PaySuccess.Booked -> setOf(
                            ApprovalApproveEffect.SendOutputEvent(
                                event = ApprovalApproveOutputEvent.ShowBookingInfoBanner(
                                    value = BookingInfoBanner.Booked,
                                ),
                            ),
                            ApprovalApproveEffect.SendAnalytics(
                                ApprovalRecipientAnalyticEvent.SuccessfullyPaidOpened(
                                    id = ApprovalRecipientAnalyticEvent.Id(basketID = state.cartId.toString()),
                                ),
                            ),
                        )
                        is BookingStore.PaySuccess.ChangePrice -> setOf(
                            ApprovalApproveEffect.SendOutputEvent(
                                event = ApprovalApproveOutputEvent.OpenPriceChanged(
                                    cart = success.cart,
                                    itemPriceChanged = success.items,
                                ),
                            ),
                            ApprovalApproveEffect.SendAnalytics(
                                ApprovalRecipientAnalyticEvent.PriceChanged(
                                    id = ApprovalRecipientAnalyticEvent.Id(basketID = state.cartId.toString()),
                                ),
                            ),
                        )
                    }
                }
            }
            // Unlike Send with the Pay option, this message, which comes from an input event,
            // skips the cart check and issues Pay directly.
            ApprovalApproveInternalMsg.Pay -> {
                state.copy(payOperation = Operation.Preparing) to setOf(ApprovalApproveEffect.Pay(state.cartId))
            }
            // Tracked separately from payOperation in canselPaymentOperation, so a cancellation
            // does not overwrite the payment state.
            ApprovalApproveInternalMsg.CancelPayment -> {
                state.copy(canselPaymentOperation = Operation.Preparing) to setOf(ApprovalApproveEffect.CancelPayment(state.cartId))
            }
            is ApprovalApproveInternalMsg.CompletedCancelPayment -> {
                // Always exactly one effect: an error notification on failure, or closing the
                // screen with isModified = true on success.
                state.copy(canselPaymentOperation = msg.response.toOperation()) to setOf(
                    when (msg.response) {
                        is Either.Left -> ApprovalApproveEffect.ShowInAppNotification(
                            titleId = R.string.sw_booking_approval_notification_operation_failure,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                        )
                        is Either.Right -> ApprovalApproveEffect.SendOutputEvent(ApprovalApproveOutputEvent.Back(isModified = true))
                    },
                )
            }
            // Resuming reuses payOperation, and its result arrives as CompletedPay, so it gets the
            // same banners, screens and analytics as a normal payment.
            ApprovalApproveInternalMsg.ResumePayment -> {
                state.copy(payOperation = Operation.Preparing) to setOf(ApprovalApproveEffect.ResumePayment(state.cartId))
            }
        }
    }

/**
 * Returns the initial state with the effects that start the three observations. These effects are
 * returned on every start, whether the state is fresh or restored.
 */
private fun approvalApproveStartState(
    service: FeatureTogglingService,
    data: AccountInfoData,
    cartId: Long,
    approvalId: String,
    booking: BookingResponse?,
    state: ApprovalApproveState?,
): Pair<ApprovalApproveState, Set<ApprovalApproveEffect>> {
    // Lazy, so the fresh state is built only when there is no restored state. The booking and
    // account arguments therefore matter only on a first start, and demo mode is true only when
    // info is present and reports it.
    val lazyState = lazy {
        ApprovalApproveState(
            cartId = cartId,
            approvalId = approvalId,
            booking = booking,
            comment = "",
            option = null,
            isDemoMode = data.info?.isDemo == true,
            buyTripPersonal = data.info?.rights?.buyTripPersonal,
            isPayAvailable = service.observeEnabled(ServerFeatureToggles.orders).value,
        )
    }
    // A restored state is kept as is, only the orders flag is refreshed.
    return (state?.copy(isPayAvailable = service.observeEnabled(ServerFeatureToggles.orders).value) ?: lazyState.value) to
        setOf(ApprovalApproveEffect.ObserveInputEvent, ApprovalApproveEffect.ObserveBooking, ApprovalApproveEffect.ObserveFeatureFlags)
}

/**
 * Wires start, update and the single effect handler together. The update sends each message to the
 * external or internal function by its family.
 */
internal fun approvalApproveStoreParams(
    cartId: Long,
    approvalId: String,
    booking: BookingResponse?,
    accountInfoData: AccountInfoData,
    featureTogglingService: FeatureTogglingService,
    effectHandler: EffectHandler<ApprovalApproveEffect, ApprovalApproveInternalMsg>,
): StoreParams<ApprovalApproveState, ApprovalApproveMsg, ApprovalApproveEffect> =
    StoreParams(
        start = Start<ApprovalApproveState, ApprovalApproveEffect> { state ->
            approvalApproveStartState(
                service = featureTogglingService,
                data = accountInfoData,
                cartId = cartId,
                approvalId = approvalId,
                booking = booking,
                state = state,
            )
        },
        update = Update<ApprovalApproveState, ApprovalApproveMsg, ApprovalApproveEffect> { msg, state ->
            when (msg) {
                is ApprovalApproveExternalMsg -> approvalApproveExternalUpdate(msg, state)
                is ApprovalApproveInternalMsg -> approvalApproveInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )

/**
 * Runs effects in two kinds. The Observe effects collect a flow and suspend for as long as it
 * keeps emitting, dispatching a message per value. The request effects call a service once and
 * dispatch a Completed message with the whole Either result, so failures reach the update too.
 */
internal fun approvalApproveEffectHandler(
    bookingStore: BookingStore,
    travelApprovalNetwork: TravelApprovalSpec,
    inAppNotificationService: InAppNotificationService,
    input: Flow<ApprovalApproveInputEvent>,
    analyticsService: AnalyticsService,
    featureTogglingService: FeatureTogglingService,
    output: (ApprovalApproveOutputEvent) -> Unit,
): EffectHandler<ApprovalApproveEffect, ApprovalApproveInternalMsg> =
    EffectHandler { effect, dispatch ->
        when (effect) {
            // Each event from the screen's input flow is converted by toMsg and fed back into the
            // internal update.
            ApprovalApproveEffect.ObserveInputEvent -> {
                input.map(ApprovalApproveInputEvent::toMsg)
                    .collect { dispatch(it) }
            }
            is ApprovalApproveEffect.SendApprove -> {
                // The network result is passed through unchanged, Left or Right, and
                // approvalApproveInternalUpdate picks the notification from it.
                dispatch(
                    ApprovalApproveInternalMsg.CompletedSendApprove(
                        response = travelApprovalNetwork.approve(
                            cartId = effect.cartId,
                            approvalId = effect.approvalId,
                            message = effect.message,
                        ),
                    ),
                )
            }
            is ApprovalApproveEffect.SendOutputEvent -> {
                // Output events go straight to the caller's callback and produce no message back
                // into the loop.
                output(effect.event)
            }
            is ApprovalApproveEffect.ShowInAppNotification -> {
                // Shows the snackbar with the given string resource and type; nothing is
                // dispatched afterwards.
                inAppNotificationService.send(
                    message = InAppNotificationService.Message(
                        titleId = effect.titleId,
                        notificationType = effect.notificationType,
                    ),
                )
            }
            // Only the first booking of each emission is used. Emissions whose booking list is
            // null or empty are dropped by mapNotNull and do not clear the state.
            ApprovalApproveEffect.ObserveBooking -> {
                bookingStore.bookingInfoFlow
                    .mapNotNull { it.booking?.firstOrNull() }
                    .map(ApprovalApproveInternalMsg::ChangedBooking)
                    .collect { dispatch(it) }
            }
            is ApprovalApproveEffect.CheckCartBeforePaying -> {
                // The check result, which uses the BookingStore.CheckBeforePayingFailure types on
                // the Left side, goes back as CompletedCheckCartBeforePaying.
                dispatch(
                    msg = ApprovalApproveInternalMsg.CompletedCheckCartBeforePaying(
                        value = bookingStore.checkBeforePaying(cartId = effect.cartId),
                    ),
                )
            }
            is ApprovalApproveEffect.Pay -> {
                // Used both after a passing cart check and for the Pay input event.
                dispatch(
                    msg = ApprovalApproveInternalMsg.CompletedPay(
                        value = bookingStore.pay(cartId = effect.cartId),
                    ),
                )
            }
            is ApprovalApproveEffect.CancelPayment -> {
                // The cancellation result goes back as CompletedCancelPayment, which either
                // notifies an error or closes the screen.
                dispatch(
                    msg = ApprovalApproveInternalMsg.CompletedCancelPayment(
                        response = bookingStore.cancelPayment(cartId = effect.cartId),
                    ),
                )
            }
            is ApprovalApproveEffect.ResumePayment -> {
                // Wrapped as CompletedPay rather than a separate message, which is why resuming
                // and paying share one result path.
                dispatch(
                    msg = ApprovalApproveInternalMsg.CompletedPay(
                        value = bookingStore.resumePayment(cartId = effect.cartId),
                    ),
                )
            }
            is ApprovalApproveEffect.SendAnalytics -> {
                // Analytics effects are fire-and-forget and dispatch nothing.
                analyticsService.log(effect.event)
            }
            // Each emitted toggle value becomes UpdatedFeatureFlags, keeping isPayAvailable live
            // while the screen is active.
            ApprovalApproveEffect.ObserveFeatureFlags -> {
                featureTogglingService.observeEnabled(ServerFeatureToggles.orders)
                    .map(ApprovalApproveInternalMsg::UpdatedFeatureFlags)
                    .collect { dispatch(it) }
            }
        }
    }

/**
 * Maps each input event one to one onto an internal message. The when is exhaustive, so adding an
 * input event requires a branch here.
 */
private fun ApprovalApproveInputEvent.toMsg(): ApprovalApproveInternalMsg = when (this) {
    ApprovalApproveInputEvent.Pay -> ApprovalApproveInternalMsg.Pay
    ApprovalApproveInputEvent.CancelPayment -> ApprovalApproveInternalMsg.CancelPayment
    ApprovalApproveInputEvent.ResumePayment -> ApprovalApproveInternalMsg.ResumePayment
}
