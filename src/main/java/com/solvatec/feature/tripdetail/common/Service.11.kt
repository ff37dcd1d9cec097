package com.solvatec.feature.tripdetail.common

import com.solvatec.core.network.common.dto.CarClass
import com.solvatec.core.network.common.dto.ServiceStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * The private price is still serialized, because kotlinx.serialization includes private
 * constructor properties.
 */
@Serializable
data class Service (
    val id: Long,
    val serviceStatus: ServiceStatus,
    val serviceStatusExplanation: ServiceStatusExplanation,
    private val price: Float,
    val tripService: TripService
) {
    companion object {

    }

    @Serializable
    sealed class TripService {

        /**
         * Nullable check-in and check-out dates travel as ISO 8601 text via the Kalendar
         * serializer.
         */
        @Serializable
        data class TransferService(
            val icon: Int,
            val title: String,
            val employee: String,
            val employeesCounter: String?,
            val price: Float,
            val date: String,
            val time: String,
            val capacity: Int,
            val carClass: CarClass?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkInDate: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkOutDate: Kalendar?,
            val startPlaceName: String,
            val endPlaceName: String
        ): TripService()
    }

}
