/*
 * Sealed set of side-effect requests for service annulation: output events, observing or
 * refreshing trip and account data, annul and refund calls, notifications and analytics. Because
 * the class is sealed, a `when` over it can be exhaustive, so adding a subtype makes such handlers
 * cover it.
 */
package com.solvatec.feature.trips.annulation.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.feature.trips.common.TripsAnalytics

sealed class ServiceAnnulationEffect {
    data class SendOutputEvent(val event: ServiceAnnulationOutputEvent) : ServiceAnnulationEffect()

    data class ObserveStore(val tripId: Long) : ServiceAnnulationEffect()

    data class UpdateTripStore(val tripId: Long) : ServiceAnnulationEffect()

    /**
     * The account effects carry no id, unlike the trip-store effects, which need a tripId.
     */
    data object ObserveAccount : ServiceAnnulationEffect()

    data object UpdateAccount : ServiceAnnulationEffect()

    data class Annul(val id: Long, val serviceType: TripServicePartResponse.Type) : ServiceAnnulationEffect()

    /**
     * Refund needs everything Annul carries plus a companyId.
     */
    data class Refund(
        val id: Long,
        val serviceType: TripServicePartResponse.Type,
        val companyId: Long,
    ) : ServiceAnnulationEffect()

    data class SendNotification(val message: InAppNotificationService.Message) : ServiceAnnulationEffect()

    data class SendAnalytics(val event: TripsAnalytics) : ServiceAnnulationEffect()
}
