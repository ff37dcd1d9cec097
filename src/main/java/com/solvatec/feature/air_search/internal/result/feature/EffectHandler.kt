/*
 * Carries out result-screen effects. Ticket searches and airport lookups go through the air
 * service and return to the store as internal messages. Notifications, output events and analytics
 * events are handed to their services, and one effect subscribes to the shared input stream. The
 * airport request counter is the only state kept across calls; it lets overlapping lookups run
 * while only the newest one dispatches. Messages reach the store only through the dispatch
 * callback passed with each effect.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.airline.AirSpec
import io.github.quarito.keemun.core.EffectHandler
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.SharedFlow

internal fun resultEffectHandler(
    service: AirSpec,
    inAppNotificationService: InAppNotificationService,
    input: SharedFlow<ResultInputEvent>,
    output: (ResultOutputEvent) -> Unit,
    analyticsService: AnalyticsService,
): EffectHandler<ResultEffect, ResultMsg> {
    // Numbers the airport requests, so that only the latest one reports back
    val airportsRequests = AtomicLong()
    return EffectHandler { effect, dispatch ->
        when (effect) {
            is ResultEffect.SearchTickets -> {
                val result = service.search(body = effect.body)
                dispatch(ResultInternalMsg.Tickets(result))
            }
            is ResultEffect.Airports -> {
                // Each lookup takes its number before the call, so a lookup started while this one
                // waits moves the counter on. Example: queries "a" and "ab" get 1 and 2; once "ab"
                // has started the counter reads 2, so the answer to "a" fails the 1 == 2 check and
                // is dropped whenever it arrives.
                val requestNumber = airportsRequests.incrementAndGet()
                val result = service.airports(effect.query)
                if (requestNumber == airportsRequests.get()) {
                    dispatch(ResultInternalMsg.ResponseAirports(result))
                }
            }
            is ResultEffect.ShowInAppNotification -> {
                inAppNotificationService.send(
                    message = InAppNotificationService.Message(
                        titleId = effect.titleId,
                        notificationType = effect.notificationType
                    )
                )
            }
            is ResultEffect.SendOutputEvent -> output(effect.event)
            is ResultEffect.SendAnalyticEvent -> analyticsService.log(event = effect.event as AnalyticsService.Event)
            // Collecting a SharedFlow never ends on its own, so this branch keeps running until
            // its coroutine is cancelled. Each input event becomes one message, and a cart request
            // waits for the server before its response is dispatched.
            ResultEffect.ObserveInputEvent ->
                input.collect {
                    when (it) {
                        is ResultInputEvent.InputToCart -> {
                            val result = service.toCart(it.body)
                            dispatch(ResultInternalMsg.ToCartResponse(result))
                        }
                        is ResultInputEvent.InputFilterSelected ->
                            dispatch(ResultInternalMsg.FilterApply(it.value))
                        is ResultInputEvent.InputResultOperation ->
                            dispatch(ResultInternalMsg.ShowResultOperation(it.value))
                    }
                }
        }
    }
}
