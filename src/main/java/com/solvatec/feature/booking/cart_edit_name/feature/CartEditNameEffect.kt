/*
 * Lists the side effects the cart rename feature can request: sending an output event, showing an
 * in-app notification, or renaming a cart.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.booking.BookingFeatureApi

sealed class CartEditNameEffect {
    data class SendOutputEvent(val event: BookingFeatureApi.CartEditName.OutputEvent) : CartEditNameEffect()
    data class SendNotification(val message: InAppNotificationService.Message) : CartEditNameEffect()
    data class EditName(val cartId: Long, val newName: String) : CartEditNameEffect()
}
