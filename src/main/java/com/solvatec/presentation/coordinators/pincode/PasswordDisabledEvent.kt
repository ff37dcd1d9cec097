/*
 * Analytics event for turning the password off, built by event() from the name password_disabled.
 */
package com.solvatec.presentation.coordinators.pincode

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

class PasswordDisabledEvent: AnalyticEvent {
    override val input: EventInput = event("password_disabled")
}
