/*
 * Events the trip feature emits outward through TripEffect.SendOutputEvent: closing, opening one
 * service's detail with trip context, or passing pairs of employee strings.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.tripdetail.common.Service

internal sealed class TripOutputEvent {

    object Close : TripOutputEvent()

    data class OpenServiceDetail(
        val tripId: Long,
        val isDemoMode: Boolean,
        val tripStatus: TripStatus,
        val service: Service,
    ) : TripOutputEvent()

    data class SendEmployeeInfo(
        val employee: List<Pair<String, String>>,
    ) : TripOutputEvent()
}
