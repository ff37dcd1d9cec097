/*
 * Side effects the update logic may request, each performed by forgotPasswordEffectHandler: output
 * forwarding, reset request, analytics logging.
 */
package com.solvatec.feature.auth.forget.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class ForgotEffect {
    data class SendOutputEvent(val value: ForgotOutputEvent) : ForgotEffect()

    data class ForgotRequest(val email: String) : ForgotEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : ForgotEffect()
}
