/*
 * Runs the cart-rename side effects. A rename effect calls the cart network spec and dispatches
 * the response back as an internal message. Output events go to the supplied callback, and
 * notifications go to the notification service.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.core.EffectHandler

/**
 * The rename result, success or failure alike, is dispatched unchanged as CompleteEditName, so
 * internalUpdater decides what happens next.
 */
fun cartEditNameEffectHandler(
    bookingNetwork: CartSpec,
    inAppNotificationService: InAppNotificationService,
    onOutputEvent: (BookingFeatureApi.CartEditName.OutputEvent) -> Unit,
): EffectHandler<CartEditNameEffect, CartEditNameInternalMsg> = EffectHandler { scope, effect, dispatch ->
    when (effect) {
        is CartEditNameEffect.EditName ->
            dispatch(
                msg = CartEditNameInternalMsg.CompleteEditName(
                    response = bookingNetwork.editCartName(
                        cartId = effect.cartId,
                        // The name is sent as a quoted JSON string
                        newName = "\"${effect.newName}\"",
                    ),
                )
            )

        is CartEditNameEffect.SendOutputEvent ->
            onOutputEvent.invoke(effect.event)

        is CartEditNameEffect.SendNotification ->
            inAppNotificationService.send(effect.message)
    }
}
