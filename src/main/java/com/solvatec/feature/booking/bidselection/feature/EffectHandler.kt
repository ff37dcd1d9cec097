/*
 * Carries out bid-selection effects. Validation calls the travel approval spec and sends the
 * response back into the store as an internal message. Analytics events and output events go
 * straight to their sinks and produce no message.
 */
package com.solvatec.feature.booking.bidselection.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.travelapproval.TravelApprovalSpec
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.core.EffectHandler

fun bidSelectionEffectHandler(
    analyticsService: AnalyticsService,
    onOutputEvent: (BookingFeatureApi.BidSelection.OutputEvent) -> Unit,
    travelApprovalSpec: TravelApprovalSpec,
): EffectHandler<BidSelectionEffect, BidSelectionInternalMsg> {
    return EffectHandler { effect, dispatch ->
        when (effect) {
            is BidSelectionEffect.ValidateBid -> {
                // The response is dispatched whole, as either a success or a failure.
                // internalUpdater later reads it to set both the operation and the validation.
                val response = travelApprovalSpec.validate(effect.bidId, effect.cartId)
                dispatch(BidSelectionInternalMsg.CompletedValidateBid(response))
            }

            is BidSelectionEffect.SendAnalytics -> analyticsService.log(effect.event)
            is BidSelectionEffect.SendOutputEvent -> onOutputEvent(effect.value)
        }
    }
}
