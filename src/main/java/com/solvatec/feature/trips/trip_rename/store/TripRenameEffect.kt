/*
 * Side effects the trip rename store can request: sending an analytics event, showing an in-app
 * notification, emitting an output event to the feature's caller, or renaming a trip.
 */
package com.solvatec.feature.trips.trip_rename.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics

internal sealed class TripRenameEffect {

    data class SendAnalytics(val event: TripsAnalytics) : TripRenameEffect()

    data class SendNotification(val message: InAppNotificationService.Message) : TripRenameEffect()

    data class SendOutputEvent(val event: TripsFeatureScope.TripRename.TripRenameOutputEvent) : TripRenameEffect()

    /**
     * Carries both the trip id and the new name to apply.
     */
    data class EditName(val tripId: Long, val newName: String) : TripRenameEffect()
}
