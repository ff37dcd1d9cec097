package com.solvatec.feature.tripdetail.common

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

// A service of a trip with its status and price; TripService holds the data that each
// kind of trip service (custom or hotel) carries.
@Serializable
data class Service(
    val id: Long,
    val serviceStatus: ServiceStatus,
    val serviceStatusExplanation: ServiceStatusExplanation,
    val price: Float,
    val tripService: TripService,
) {

    @Serializable
    sealed class TripService {
        /**
         * Check-in, check-out and free-cancellation dates may be null. Each one is encoded through
         * Kalendar's ISO 8601 serializer.
         */
        @Serializable
        data class HotelService(
            val icon: Int,
            val title: String,
            val city: String,
            val employee: String,
            val price: Float,
            val category: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkInDate: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkOutDate: Kalendar?,
            val breakfast: Boolean,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val freeCancellation: Kalendar?,
            val employeesCounter: String?,
            val hotelAddress: String,
            val hotelName: String,
            val hotelStars: Int?,
            val hotelCheckInTime: String?,
            val hotelCheckoutTime: String?,
            val priceDetailsTotal: Float,
            val roomCategory: String,
            val roomImage: String,
        ) : TripService() {
            companion object
        }

        @Serializable
        data class CustomService(
            val title: String,
            val employee: String,
            val price: Float,
        ) : TripService() {
            companion object
        }

        companion object
    }

    companion object
}
