package com.solvatec.feature.tripdetail.common

import com.solvatec.core.network.common.dto.TripServicePartResponse
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
data class Service(
    val id: Long,
    val serviceStatus: ServiceStatus,
    val serviceStatusExplanation: ServiceStatusExplanation,
    private val price: Float,
    val tripService: TripService,
) {

    /**
     * Subclasses of this sealed class are encoded with a type discriminator holding their fully
     * qualified name, so renaming or moving one breaks previously stored data.
     */
    @Serializable
    sealed class TripService {

        /**
         * Empty companion, which allows extension functions on TripService.Companion.
         */
        companion object

        /**
         * The wrapped response type must itself be serializable for this class to compile.
         */
        @Serializable
        data class TaxiVoucher(

            val value: TripServicePartResponse.TaxiVoucher,

            ) : TripService()

        @Serializable
        data class TrainService(

            val icon: Int,
            val title: String,
            val employee: String,
            val price: Float,
            val departureTime: Kalendar?,
            val arrivalTime: Kalendar?,
            val departureDate: Kalendar?,
            val arrivalDate: Kalendar?,
            val carNumber: String,
            val classService: String,
            val carTypeDescription: String,
            val placeNumber: String,
            val stationArrive: String,
            val stationDepart: String,
            val ticketNumber: String,
            val trainNumber: String

            ) : TripService()
    }
}
