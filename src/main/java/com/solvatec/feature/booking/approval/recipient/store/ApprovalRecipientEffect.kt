/*
 * Declares the effects that the approval-recipient store can request and the handler that runs
 * them. One-shot effects call the booking store, the cart network, analytics, in-app notifications
 * or the output callback. Observe effects collect long-lived flows and dispatch an internal
 * message for each emission. Because collect suspends until its flow completes, such an effect
 * keeps running until its coroutine is cancelled. ObserveBooking turns raw booking data into an
 * Info success, a failure or Preparing.
 */
package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

/**
 * The data objects start refreshes or observers with no payload, while the data classes carry the
 * value the effect needs.
 */
internal sealed class ApprovalRecipientEffect {


    data object ObserveInputEvents : ApprovalRecipientEffect()

    data object ObserveFeatureFlags : ApprovalRecipientEffect()

    data object FetchBooking : ApprovalRecipientEffect()

    data object RefreshBooking : ApprovalRecipientEffect()

    data object UpdateProjects : ApprovalRecipientEffect()

    data object ObserveAccountInfo : ApprovalRecipientEffect()

    data object ObserveBooking : ApprovalRecipientEffect()

    data class SendOutputEvent(val event: ApprovalRecipientOutputEvent) : ApprovalRecipientEffect()

    data class RemoveServiceById(val serviceIds: List<Long>) : ApprovalRecipientEffect()

    data class SendAnalytics(val event: ApprovalRecipientAnalyticEvent) : ApprovalRecipientEffect()

    data class SendNotification(val message: InAppNotificationService.Message) :
        ApprovalRecipientEffect()
}

/**
 * The input flow and output callback link this store to outside callers; every other dependency is
 * reached only through the effect branches below.
 */
internal fun approvalRecipientEffectHandler(
    bookingStore: BookingStore,
    bookingNetwork: CartSpec,
    featureTogglingService: FeatureTogglingService,
    inAppNotificationService: InAppNotificationService,
    accountStore: AccountStore,
    analyticsService: AnalyticsService,
    input: Flow<ApprovalRecipientInputEvent>,
    output: (ApprovalRecipientOutputEvent) -> Unit,
): EffectHandler<ApprovalRecipientEffect, ApprovalRecipientInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // FetchBooking calls refresh and RefreshBooking calls fullRefresh; how the two differ is
        // decided inside BookingStore.
        ApprovalRecipientEffect.FetchBooking -> bookingStore.refresh()
        is ApprovalRecipientEffect.RefreshBooking -> bookingStore.fullRefresh()
        is ApprovalRecipientEffect.ObserveBooking -> bookingStore.bookingInfoFlow.collect { data ->
            dispatch(ApprovalRecipientInternalMsg.ChangeFetch(
                operation = when (val op = data.operation) {
                    is Operation.Failure -> Operation.Failure(op.value)
                    is Operation.Success -> {
                        // Only the first booking is used, so a null or empty list falls through to
                        // the NO_DATA failure.
                        val booking = data.booking?.firstOrNull()
                        val analytics = data.analytics
                        if (booking != null && analytics != null) {
                            // Analytics are split on applyToTrip: three entries flagged true,
                            // false, false give one trip analytic and two item analytics.
                            val info = ApprovalRecipientState.Info(
                                booking = booking,
                                tripAnalytics = analytics.filter { it.applyToTrip },
                                itemAnalytics = analytics.filter { !it.applyToTrip },
                            )
                            Operation.Success(info)
                        } else {
                            // A success that lacks the booking or the analytics becomes a failure,
                            // so the state never receives a partial Info.
                            Operation.Failure(NetworkFailure.NO_DATA)
                        }
                    }
                    Operation.Preparing -> Operation.Preparing
                }
            ))
        }
        // Input events are converted and dispatched one by one in the order the flow emits them.
        ApprovalRecipientEffect.ObserveInputEvents -> input
            .map { event -> event.toInternalMsg() }
            .collect { dispatch(it) }
        // combine emits only after both toggle flows have emitted, then again whenever either
        // changes, so each dispatch carries both current values together.
        ApprovalRecipientEffect.ObserveFeatureFlags -> { combine(
                featureTogglingService.observeEnabled(ServerFeatureToggles.freeFlightCertificate),
                featureTogglingService.observeEnabled(ServerFeatureToggles.removeSingleFlightCertificate),
            ) { freeFeature, removeSingle -> freeFeature to removeSingle }
                .collect { (freeFeature, removeSingle) ->
                    dispatch(ApprovalRecipientInternalMsg.ChangeFeatureFlags(
                        isFreeFlightCertificate = freeFeature,
                        removeFlightCertificate = removeSingle,
                    ))
                }
        }
        // Emissions whose AccountInfoData has null info are dropped, so ChangeAccountInfo is never
        // dispatched with null.
        ApprovalRecipientEffect.ObserveAccountInfo -> accountStore.observe()
            .map { AccountInfoData(it) }
            .mapNotNull { it.info }
            .collect { info -> dispatch(ApprovalRecipientInternalMsg.ChangeAccountInfo(info)) }
        // Every data-state emission dispatches UpdateProjects, carrying null whenever the projects
        // operation is not a success.
        ApprovalRecipientEffect.UpdateProjects -> bookingStore.dataStateFlow
            .collect { data -> dispatch(ApprovalRecipientInternalMsg.UpdateProjects(data.projects.operation.successOrNull())) }
        is ApprovalRecipientEffect.SendAnalytics -> analyticsService.log(effect.event)
        is ApprovalRecipientEffect.SendNotification -> inAppNotificationService.send(effect.message)
        is ApprovalRecipientEffect.SendOutputEvent -> output(effect.event)
        is ApprovalRecipientEffect.RemoveServiceById -> {
            // The network result is sent back tagged with the first id only, and first() requires
            // serviceIds to be non-empty.
            bookingNetwork.removeService(effect.serviceIds)
                .let { result ->
                    dispatch(ApprovalRecipientInternalMsg.CompleteRemoveServiceById(
                        value = result,
                        itemId = effect.serviceIds.first().toLong()
                    ))
                }
        }
    }
}

/**
 * The when has a single branch, so any new input event type needs its own branch here before this
 * code compiles.
 */
private fun ApprovalRecipientInputEvent.toInternalMsg(): ApprovalRecipientInternalMsg.ShowBookingInfoBanner = when (this) {
    is ApprovalRecipientInputEvent.ShowBookingInfoBanner -> ApprovalRecipientInternalMsg.ShowBookingInfoBanner(value)
}
