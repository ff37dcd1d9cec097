/*
 * Events the annulation store sends outward: either a request to open a chat about one trip
 * service, or a request to close.
 */
package com.solvatec.feature.trips.annulation.store

import com.solvatec.core.network.common.dto.TripServicePartResponse

sealed interface ServiceAnnulationOutputEvent {
    data class OpenChat(
        val serviceId: Long,
        val tripId: Long,
        val serviceType: TripServicePartResponse.Type,
    ): ServiceAnnulationOutputEvent

    data object Close: ServiceAnnulationOutputEvent
}
