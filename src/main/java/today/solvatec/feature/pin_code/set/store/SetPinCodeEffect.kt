/*
 * Lists the side effects the set-PIN store can request, each wrapping one payload: an output
 * event, the PIN to set, an analytics event or an in-app notification.
 */
package today.solvatec.feature.pin_code.set.store

import com.solvatec.core.in_app_notification.InAppNotificationService

import today.solvatec.feature.pin_code.common.PassCodeAnalytics

sealed class SetPinCodeEffect {
    data class SendOutputEvent(
        val event: SetPinCodeOutputEvent
    ): SetPinCodeEffect()

    data class SetPin(
        val pin: String
    ) : SetPinCodeEffect()

    data class SendAnalytics(
        val event: PassCodeAnalytics
    ) : SetPinCodeEffect()

    data class SendNotification(
        val notification: InAppNotificationService.Message
    ) : SetPinCodeEffect()
}
