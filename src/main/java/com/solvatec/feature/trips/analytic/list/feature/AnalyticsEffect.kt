/*
 * Sealed set of side-effect requests: Observe and Refresh variants for tags, details by Long id,
 * and analytics, plus SendOutputEvent wrapping an OutputEvent; sealing lets a when cover every
 * case.
 */
package com.solvatec.feature.trips.analytic.list.feature

sealed class AnalyticsEffect {

    data object ObserveTag : AnalyticsEffect()

    data object RefreshTags : AnalyticsEffect()

    data class ObserveDetailsStore(
        val id: Long,
    ) : AnalyticsEffect()

    data class RefreshDetails(
        val id: Long,
    ) : AnalyticsEffect()

    data object ObserveAnalytics : AnalyticsEffect()

    data object RefreshAnalytics : AnalyticsEffect()

    data class SendOutputEvent(
        val value: OutputEvent,
    ) : AnalyticsEffect()

}
