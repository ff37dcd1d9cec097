/*
 * Sealed set of analytics actions; SetUserId carries a user identifier string.
 */
package com.solvatec.core.analytics.events

import com.solvatec.core.analytics.AnalyticsService

sealed class AnalyticActions : AnalyticsService.Action {
    data class SetUserId(val value: String) : AnalyticActions()
}
