/*
 * Lists the effects the service feature hands to its effect handler. There are two observers
 * started at launch, output and analytic event sending, and change, annulation and voucher
 * requests for an item. Refund-info and cancel requests are split into airline and train variants.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class ServiceEffect {
    object ObserveInputEvent: ServiceEffect()
    object ObserveFeatureFlags: ServiceEffect()

    data class SendOutputEvent(val event: ServiceOutputEvent) : ServiceEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : ServiceEffect()

    data class Change(val id: Long, val info: String) : ServiceEffect()
    data class Annulation(val id: Long, val info: String) : ServiceEffect()
    data class Voucher(val itemId: Long) : ServiceEffect()

    data class AirlineRefundInfo(val id: Long) : ServiceEffect()
    data class TrainRefundInfo(val id: Long) : ServiceEffect()

    data class AirlineCancel(val itemId: Long) : ServiceEffect()
    data class TrainCancel(val itemId: Long) : ServiceEffect()
}
