package com.solvatec.feature.tripdetail.common

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * TripService is nested, not inner, so a HotelService holds no Service and its price is separate.
 * The hotel fields are private, yet as constructor properties they are still serialized and
 * compared by equals.
 */
@Serializable
data class Service(val price: Float) {
    /**
     * the type of travel itinerary service within a trip.
     */
    @Serializable
    sealed class TripService {

        /**
         * the hotel service details.
         */
        @Serializable
        data class HotelService(
            private val icon: Int,
            private val title: String,
            private val city: String,
            private val employee: String,
            private val price: Float,
            private val category: String,
            private val checkInDate: Kalendar?,
            private val checkOutDate: Kalendar?,
            private val breakfast: Boolean,
            private val freeCancellation: Kalendar?,
            private val employeesCounter: String?,
            private val hotelAddress: String,
            private val hotelName: String,
            private val hotelStars: Int?,
            private val hotelCheckInTime: String?,
            private val hotelCheckoutTime: String?,
            private val priceDetailsTotal: Float,
            private val roomCategory: String,
            private val roomImage: String,
        ) : TripService()
    }
}
