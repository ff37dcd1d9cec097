/*
 * Side effects the change-password feature can request: changing to a new password, sending an
 * analytics event, or emitting an output event.
 */
package com.solvatec.feature.auth.change_password.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class ChangePasswordEffect {
    data class ChangePasswordRequest(val newPassword: String) : ChangePasswordEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : ChangePasswordEffect()
    data class SendOutputEvent(val value: ChangePasswordOutputEvent) : ChangePasswordEffect()
}
