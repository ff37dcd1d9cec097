/*
 * Gives kotlinx.serialization the shape of a paged trips response: page and trip totals, and trips
 * with their services, employees and check-in and check-out dates.
 */
package com.solvatec.core.network.specs.trips.responses

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.specs.trips.common.TripStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * Each trip entry, and each service inside a trip, is wrapped in OptionalSerializable rather than
 * decoded directly.
 */
@Serializable
data class TripsResponse(
    val pageCount: Int,
    val tripsCount: Int,
    val trips: List<OptionalSerializable<Trip>>,
) {
    /**
     * The employees property comes from the JSON key employeesFull, and both dates are parsed from
     * ISO 8601 text into Kalendar.
     */
    @Serializable
    data class Trip(
        val id: Long,
        val name: String,
        val price: Float,
        val status: TripStatus,
        val services: List<OptionalSerializable<TripServicePartResponse.Type>>,
        @SerialName("employeesFull")
        val employees: List<TripEmployeeResponsePart>,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar,
    )
}
