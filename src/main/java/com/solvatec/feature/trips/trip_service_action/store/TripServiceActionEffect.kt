/*
 * Enumerates, as a sealed hierarchy, the side effects a trip service action store can request,
 * from observing and reloading data to emitting notifications, analytics, output events and a
 * request. Because the class is sealed, a when over its cases can be exhaustive without an else
 * branch.
 */
package com.solvatec.feature.trips.trip_service_action.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics

sealed class TripServiceActionEffect {
    data class ObserveDetailsStore(val id: Long) : TripServiceActionEffect()
    data object ObserveAccount : TripServiceActionEffect()
    data object UpdateAccount : TripServiceActionEffect()

    data class Reload(val id: Long) : TripServiceActionEffect()
    data class SendNotification(val message: InAppNotificationService.Message) : TripServiceActionEffect()
    data class SendAnalytics(val event: TripsAnalytics) : TripServiceActionEffect()
    data class SendOutputEvent(val event: TripsFeatureScope.TripServiceAction.TripServiceActionOutputEvent) : TripServiceActionEffect()
    /**
     * Bundles the action, service id, comment text and the service item into one effect.
     */
    data class SendRequest(
        val action: TripServiceActionData.TripAction,
        val serviceId: Long,
        val comment: String,
        val service: NewTripDetailItemPartResponse,
    ) : TripServiceActionEffect()
}
