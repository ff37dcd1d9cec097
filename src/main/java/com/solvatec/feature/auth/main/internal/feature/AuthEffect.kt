/*
 * Sealed set of side effects for the auth feature: a login request with credentials, an output
 * event, opening the privacy link, or an analytics event.
 */
package com.solvatec.feature.auth.main.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class AuthEffect {
    data class AuthRequest(val login: String, val password: String) : AuthEffect()

    data class SendOutputEvent(val value: AuthOutputEvent) : AuthEffect()

    data object OpenPrivacyLink : AuthEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : AuthEffect()
}
