package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

// This file is an excerpt of the class Details. It shows the hotel service
// detail types and the rate type nested in them, and the members this part
// uses from the other parts of the class:
//   class Amenities
//   class Images
//   class Price
//   class TravelPolicy
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    val id: Int,
    val cartId: Int,
    val serviceId: Int,
    val service: Service,
    val passengers: List<Passenger>,
    val additionalData: ServiceDetailData?,
    val status: String,
) {



    /**
     * The JSON key "serviceType" picks the subclass, and kotlinx.serialization reads it as the
     * discriminator rather than as a property. A subclass must not declare its own property with
     * that serial name.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {


        /**
         * "Hotel" must match the serviceType value sent in the payload exactly. Renaming this
         * class is safe, but changing the SerialName breaks decoding.
         */
        @Serializable
        @SerialName("Hotel")
        data class HotelService(
            val hotel: Hotel,
            val rooms: List<Room>,
        ) : ServiceDetailData() {

            /**
             * The arriving and departing dates stay raw strings and are never parsed as dates.
             */
            @Serializable
            data class Hotel(
                val arrivingDate: String,
                val departingDate: String,
                val hotelName: String,
                val hotelDescr: String,
                val address: String,
                val rating: Int,
                val hotelId: String,
                val pic: String,
            )

            @Serializable
            data class Room(
                val adults: Int,
                val children: List<Int>,
                val rate: Rate,
            )

            /**
             * Every property here has no default and is non-nullable, so a missing or null key
             * fails decoding. The check-in and check-out times are parsed as ISO 8601 date-times.
             */
            @Serializable
            data class Rate(
                val amenities: Amenities,
                val bestPrice: Int,
                val cancellationInfo: String,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val checkInDate: LocalDateTime,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val checkOutDate: LocalDateTime,
                val customCheckInDate: Boolean,
                val customCheckOutDate: Boolean,
                val freeRooms: Int,
                val groupLetter: String,
                val guestsCount: Int,
                val hotelId: Int,
                val id: String,
                val images: List<Images>,
                val isCustom: Boolean,
                val isOfflineBooking: Boolean,
                val price: Price,
                val providerName: String,
                val roomGroupName: String,
                val roomName: String,
                val travelPolicy: TravelPolicy,
            )
        }

    }

}
