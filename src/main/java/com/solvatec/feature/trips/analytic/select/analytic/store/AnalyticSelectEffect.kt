package com.solvatec.feature.trips.analytic.select.analytic.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.trips.TripsFeatureScope

/**
 * Sealed, so an exhaustive when over these effects must cover every subclass; adding one breaks
 * each such when until handled.
 */
sealed class AnalyticSelectEffect {
    data class UpdateDetails(val tripId: Long): AnalyticSelectEffect()
    data object ObserveAnalytics: AnalyticSelectEffect()
    data object UpdateAnalytics: AnalyticSelectEffect()
    /**
     * valueId is nullable here and in SaveServiceValue, so handlers must accept a save with no
     * value.
     */
    data class SaveTripsValue(val analyticId: Long, val valueId: Long?, val tripId: Long): AnalyticSelectEffect()
    data class SaveServiceValue(
        val tripId: Long,
        val serviceId: Long,
        val analyticId: Long,
        val valueId: Long?
    ): AnalyticSelectEffect()
    data class AddNewValue(val analyticId: Long, val value: String): AnalyticSelectEffect()
    data class SendOutputEvent(val value: TripsFeatureScope.AnalyticSelect.AnalyticSelectOutputEvent): AnalyticSelectEffect()
    data class SendNotification(val message: InAppNotificationService.Message): AnalyticSelectEffect()
}
