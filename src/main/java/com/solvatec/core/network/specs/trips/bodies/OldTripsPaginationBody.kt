/*
 * Serializable paging body that holds a page number, a page size defaulting to 10, and filters for
 * employee ids, trip statuses and service types. The employee ids are written under the JSON key
 * "employees".
 */
package com.solvatec.core.network.specs.trips.bodies

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Services default to the eleven types listed, while ids and statuses default to empty lists.
 * Whether these defaults appear in the JSON depends on the Json instance's encodeDefaults setting.
 */
@Serializable
data class OldTripsPaginationBody(
    val page: Int,
    val limit: Int = 10,
    @SerialName("employees") val employeesIds: List<Long> = emptyList(),
    val statuses: List<TripStatus> = emptyList(),
    val services: List<TripServicePartResponse.Type> = listOf(
        TripServicePartResponse.Type.AIR,
        TripServicePartResponse.Type.HOTEL,
        TripServicePartResponse.Type.TRANSFER,
        TripServicePartResponse.Type.TRAIN,
        TripServicePartResponse.Type.CUSTOM,
        TripServicePartResponse.Type.AEROEXPRESS,
        TripServicePartResponse.Type.FLIGHT_CERTIFICATE,
        TripServicePartResponse.Type.TAXI_VOUCHER,
        TripServicePartResponse.Type.VIP_HALL,
        TripServicePartResponse.Type.AIR_ADDITIONAL_SERVICE,
        TripServicePartResponse.Type.BUS,
    )
)
