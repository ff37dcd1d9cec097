/*
 * Runs the side effects of the transfer details store. Network calls go through the cart spec or
 * the transfer spec, and their results return to the store as internal messages. Output events go
 * out through a callback given by the caller and are not dispatched back to the store.
 * Notification effects go to the in-app notification service and produce no message.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.transfer.CheckTimeBody
import com.solvatec.core.network.specs.transfer.RecommendTimeBody
import com.solvatec.core.network.specs.transfer.TransferSpec
import com.solvatec.feature.booking.BookingFeatureApi.TransferDetails.OutputEvent

import io.github.quarito.keemun.core.EffectHandler

internal fun transferDetailsEffectHandler(
    bookingNetwork: CartSpec,
    transferNetwork: TransferSpec,
    inAppNotificationService: InAppNotificationService,
    onOutputEvent: (OutputEvent) -> Unit,
) = EffectHandler<TransferDetailsEffect, TransferDetailsInternalMsg> { _, effect, dispatch ->
    when (effect) {
        is TransferDetailsEffect.FetchTransferDetails -> {
            // The result from getServiceDetails goes into the message unchanged, so the internal
            // updater must deal with whatever outcome it holds.
            dispatch(
                TransferDetailsInternalMsg.CompletedFetchTransferDetails(
                    bookingNetwork.getServiceDetails(effect.cartId, effect.itemId)
                )
            )
        }

        is TransferDetailsEffect.SendOutputEvent -> {
            onOutputEvent(effect.value)
        }

        is TransferDetailsEffect.TransferUpdate -> {
            // The two lambdas given to fold lead to different outcomes. The first only dispatches
            // SendNotification. The second sends UpdateTransferDetails with the body that was
            // sent, then UpdateCartData, and only after that dispatches CompletedTransferUpdate.
            bookingNetwork
                .updateTransfer(effect.itemId, effect.body)
                .fold({
                    dispatch(TransferDetailsInternalMsg.SendNotification)
                }, {
                    onOutputEvent(OutputEvent.UpdateTransferDetails(effect.body))
                    onOutputEvent(OutputEvent.UpdateCartData)
                    dispatch(TransferDetailsInternalMsg.CompletedTransferUpdate)
                })
        }

        is TransferDetailsEffect.GetRecommendedTime -> {
            dispatch(
                TransferDetailsInternalMsg.CompletedRecommendTime(
                    transferNetwork.getRecommendedTime(RecommendTimeBody(bookId = effect.bookId, departureTime = effect.departureTime))
                )
            )
        }

        is TransferDetailsEffect.CheckTime -> {
            val result = transferNetwork.checkTime(
                CheckTimeBody(
                    bookId = effect.bookId,
                    departureTime = effect.departureTime,
                    pickUpTime = effect.pickUpTime
                ),
            )
            // The message carries the pickUpTime that was requested along with the check result,
            // so the updater knows which time the result refers to.
            dispatch(TransferDetailsInternalMsg.CompletedCheckTime(result, effect.pickUpTime))
        }

        is TransferDetailsEffect.SendNotification -> {
            inAppNotificationService.send(effect.message)
        }
    }
}
