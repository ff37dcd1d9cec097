/*
 * Runs a price-changed confirmation screen as a message, update and effect store: user messages
 * and internal completion messages each pass through a pure update that returns a new
 * PriceChangedState and a set of effects. The effect handler makes the accept and cancel network
 * calls, watches the timer, and shows notifications, logs analytics and emits output events, then
 * feeds the network results back as internal messages. A per-item operations map in the state
 * stops overlapping requests for the same cart item. Start always emits ObserveTimer, so when the
 * timer finishes the store sends the Back output event.
 */
package com.solvatec.feature.booking.pricechanged.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.booking.BookingSpec
import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isCompleted
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.pricechanged.PriceChangedAnalyticEvents
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import kotlinx.coroutines.flow.filterIsInstance
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import stg.datetime.timer.Timer
import stg.datetime.timer.asFlow
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.std.extensions.replace

/**
 * Back, Pay and Opened leave the state unchanged and only emit output and analytics effects, each
 * keyed by the cart id.
 */
val priceChangedExternalUpdate = Update<PriceChangedState, PriceChangedExternalMsg, PriceChangedEffect> { msg, state ->
    when (msg) {
        PriceChangedExternalMsg.Back -> state to setOf(
            PriceChangedEffect.SendOutputEvent(PriceChangedOutputEvent.Back),
            PriceChangedEffect.SendAnalytic(PriceChangedAnalyticEvents.Cancel(state.cart.id)),
        )

        is PriceChangedExternalMsg.AcceptService -> {
            // An operation for this item is still running, so the request is ignored
            if (state.cartItemChangeOperations[msg.id]?.isCompleted == false) {
                state to setOf()
            } else {
                // The item is set to Preparing before the network effect is emitted, so the
                // running-operation check above rejects repeat taps until the completion message
                // replaces this entry. An item with no entry, or with a completed one, lets a
                // retry through.
                state.copy(
                    cartItemChangeOperations = state.cartItemChangeOperations + (msg.id to Operation.Preparing)
                ) to setOf(PriceChangedEffect.AcceptService(state.cart.id, msg.id))
            }
        }

        is PriceChangedExternalMsg.RemoveService -> {
            // An operation for this item is still running, so the request is ignored
            if (state.cartItemChangeOperations[msg.id]?.isCompleted == false) {
                state to setOf()
            } else {
                // Accept and remove share one operations map, so a pending accept on an item also
                // blocks a remove on it, and the reverse.
                state.copy(
                    cartItemChangeOperations = state.cartItemChangeOperations + (msg.id to Operation.Preparing)
                ) to setOf(PriceChangedEffect.RemoveService(state.cart.id, msg.id))
            }
        }

        // Hiding the banner only changes state and emits no effects.
        PriceChangedExternalMsg.CloseBanner -> state.copy(
            isBannerVisible = false
        ) to setOf()

        PriceChangedExternalMsg.Pay -> state to setOf(
            PriceChangedEffect.SendOutputEvent(PriceChangedOutputEvent.Pay),
            PriceChangedEffect.SendAnalytic(PriceChangedAnalyticEvents.Pay(state.cart.id)),
        )

        PriceChangedExternalMsg.Opened -> state to setOf(
            PriceChangedEffect.SendAnalytic(PriceChangedAnalyticEvents.Opened(state.cart.id)),
        )
    }
}

/**
 * Handles network results sent back by the effect handler: a Right response counts as success and
 * a Left response as failure, and either way the response becomes the item's operation entry.
 */
val priceChangedInternalUpdate = Update<PriceChangedState, PriceChangedInternalMsg, PriceChangedEffect> { msg, state ->
    when (msg) {
        is PriceChangedInternalMsg.CompletedAcceptService -> {
            state.copy(
                cartItemChangeOperations = state.cartItemChangeOperations + (msg.cartItemId to msg.response.toOperation()),
                itemsPriceChanged = when {
                    // On success the matching entry becomes Accepted; on failure the list is kept
                    // and an error notification is emitted below.
                    msg.response.isRight() -> state.itemsPriceChanged.acceptedById(msg.cartItemId)
                    else -> state.itemsPriceChanged
                }
            ) to setOfNotNull(
                when {
                    msg.response.isLeft() -> PriceChangedEffect.ShowInAppNotification(
                        titleId = R.string.sw_booking_approval_notification_operation_failure,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Error
                    )

                    else -> null
                }
            )
        }

        is PriceChangedInternalMsg.CompletedRemoveService -> {
            state.copy(
                cartItemChangeOperations = state.cartItemChangeOperations + (msg.cartItemId to msg.response.toOperation()),
                itemsPriceChanged = when {
                    // On success the item leaves the list entirely. With two items, removing one
                    // keeps the screen open, while removing the last one empties the list and
                    // triggers Back.
                    msg.response.isRight() -> state.itemsPriceChanged.minusById(msg.cartItemId)
                    else -> state.itemsPriceChanged
                }
            ).let {
                // The emptiness check reads the updated state, so it sees the list after the
                // removal.
                it to setOfNotNull(
                    when {
                        msg.response.isLeft() -> PriceChangedEffect.ShowInAppNotification(
                            titleId = R.string.sw_booking_approval_notification_operation_failure,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error
                        )

                        else -> null
                    },
                    // Nothing left to confirm, so the screen is closed
                    when {
                        it.itemsPriceChanged.isEmpty() -> PriceChangedEffect.SendOutputEvent(
                            event = PriceChangedOutputEvent.Back
                        )

                        else -> null
                    },
                )
            }
        }

        // When the timer expires the screen closes whatever operations are still pending.
        PriceChangedInternalMsg.FinishedTimer -> state to setOf(
            PriceChangedEffect.SendOutputEvent(
                event = PriceChangedOutputEvent.Back
            )
        )
    }
}

/**
 * The combined Update routes by message subtype to the external or internal update, and any other
 * message type throws.
 */
fun priceChangedStoreParams(
    cart: BookingResponse,
    itemsPriceChanged: List<BookingStatusResponse.Item>,
    effectHandler: EffectHandler<PriceChangedEffect, PriceChangedInternalMsg>,
) = StoreParams<PriceChangedState, PriceChangedMsg, PriceChangedEffect>(
    start = Start { state ->
        val newState = state?.copy(
            cart = cart,
            itemsPriceChanged = itemsPriceChanged.map { PriceChangedState.Acceptable.Unknowned(it) }
        ) ?: initialState(cart, itemsPriceChanged)
        // When a previous state exists it is copied, so its banner flag, operations and timer are
        // kept while cart and items are reset, with every item back to Unknowned. The ObserveTimer
        // effect uses the timer of whichever state results.
        newState to setOf(PriceChangedEffect.ObserveTimer(newState.timer))
    },
    update = Update { msg, state ->
        when (msg) {
            is PriceChangedExternalMsg -> priceChangedExternalUpdate(msg, state)
            is PriceChangedInternalMsg -> priceChangedInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler)
)

/**
 * A fresh state shows the banner, marks every item Unknowned and gives the user a five-minute
 * timer.
 */
private fun initialState(
    cart: BookingResponse,
    itemsPriceChanged: List<BookingStatusResponse.Item>
) = PriceChangedState(
    isBannerVisible = true,
    cart = cart,
    itemsPriceChanged = itemsPriceChanged.map { PriceChangedState.Acceptable.Unknowned(it) },
    timer = Timer(5.toDuration(DurationUnit.MINUTES))
)

/**
 * Accept and remove effects suspend on their network call and then dispatch a completion message;
 * output, notification and analytics effects call their service directly.
 */
fun priceChangedEffectHandler(
    bookingNetwork: BookingSpec,
    inAppNotificationService: InAppNotificationService,
    analyticsService: AnalyticsService,
    output: (PriceChangedOutputEvent) -> Unit
) = EffectHandler<PriceChangedEffect, PriceChangedInternalMsg> { _, effect, dispatch ->
    when (effect) {
        is PriceChangedEffect.AcceptService -> {
            // The response goes back unchanged inside the completion message, so the update
            // decides success or failure from it.
            val response = bookingNetwork.acceptChangeForService(
                cartId = effect.cartId,
                cartItemId = effect.cartItemId
            )
            dispatch(PriceChangedInternalMsg.CompletedAcceptService(
                response = response,
                cartItemId = effect.cartItemId
            ))
        }

        is PriceChangedEffect.RemoveService -> {
            val response = bookingNetwork.cancelChangeForService(
                cartId = effect.cartId,
                cartItemId = effect.cartItemId
            )
            dispatch(PriceChangedInternalMsg.CompletedRemoveService(
                response = response,
                cartItemId = effect.cartItemId
            ))
        }

        is PriceChangedEffect.SendOutputEvent -> {
            output(effect.event)
        }

        is PriceChangedEffect.ObserveTimer -> {
            // Only OnFinish events are kept and other countdown events are dropped. Collecting
            // keeps this effect running for as long as the timer flow emits, dispatching
            // FinishedTimer on each finish.
            effect.timer.asFlow()
                .filterIsInstance<Timer.CountDownEvent.OnFinish>()
                .collect { dispatch(PriceChangedInternalMsg.FinishedTimer) }
        }

        is PriceChangedEffect.ShowInAppNotification -> {
            inAppNotificationService.send(InAppNotificationService.Message(
                titleId = effect.titleId,
                notificationType = effect.notificationType))
        }

        is PriceChangedEffect.SendAnalytic -> {
            analyticsService.log(effect.event)
        }
    }
}

/**
 * If no entry has the id, the same list is returned; otherwise replace gets an Accepted wrapper
 * around the found item plus a predicate on that id.
 */
private fun List<PriceChangedState.Acceptable<BookingStatusResponse.Item>>.acceptedById(
    serviceId: Long,
): List<PriceChangedState.Acceptable<BookingStatusResponse.Item>> {
    return find { it.item.cartItemId == serviceId }
        ?.let { replace(PriceChangedState.Acceptable.Accepted(it.item)) { it.item.cartItemId == serviceId } }
        ?: this
}

private fun List<PriceChangedState.Acceptable<BookingStatusResponse.Item>>.minusById(
    serviceId: Long,
): List<PriceChangedState.Acceptable<BookingStatusResponse.Item>> {
    // minus removes the first element equal to the found entry; an id not in the list leaves the
    // list as it is.
    return find { it.item.cartItemId == serviceId }?.let { removed ->
        minus(removed)
    } ?: this
}
