/*
 * Declares the closed set of outgoing events for the trip detail store: closing the screen,
 * opening related screens with the ids they need, renaming, and downloading a plan. Because the
 * class is sealed, a `when` over these events can be exhaustive, so adding a subtype makes such
 * matches fail to compile until the new case is handled.
 */
package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse

sealed class TripDetailOutputEvent {

    data object Close : TripDetailOutputEvent()

    data object OpenOnAddAirService : TripDetailOutputEvent()

    data class OpenEmployeesList(
        val tripId: Long,
        val serviceId: Long,
    ) : TripDetailOutputEvent()

    data class OpenEmployeesDetails(
        val tripId: Long,
        val serviceId: Long,
        val employeeId: Int,
    ) : TripDetailOutputEvent()

    /**
     * Has the same fields as OpenService; only the subtype tells the two requests apart.
     */
    data class OpenChangeService(
        val serviceId: Long,
        val tripId: Long,
        val serviceType: TripServicePartResponse.Type,
    ) : TripDetailOutputEvent()

    /**
     * Carries the whole service response rather than ids.
     */
    data class OpenRefund(
        val service: NewTripDetailItemPartResponse,
    ) : TripDetailOutputEvent()

    data class OpenService(
        val serviceId: Long,
        val tripId: Long,
        val serviceType: TripServicePartResponse.Type,
    ) : TripDetailOutputEvent()

    /**
     * The selectedValue may be null.
     */
    data class OpenAnalyticSelect(
        val analytic: AnalyticsItem,
        val selectedValue: Long?,
        val tripId: Long,
    ) : TripDetailOutputEvent()

    data class Rename(
        val id: Long,
        val name: String,
    ) : TripDetailOutputEvent()

    data class DownloadPlan(val id: Long) : TripDetailOutputEvent()

}
