package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Decoding and encoding go through this custom serializer instead of the generated one, so these
 * constructor fields alone do not define the JSON shape.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    val serviceId: String,
    val serviceData: ServiceData,
    val serviceDetailData: ServiceDetailData,
) {
    /**
     * The subtype is chosen by the "serviceType" field's value; a value with no matching subclass
     * fails to decode.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {
        /**
         * "Hotel" is the value matched on the wire, so renaming the class is harmless but changing
         * this string is not.
         */
        @Serializable
        @SerialName("Hotel")
        data class HotelService(
            val hotel: Hotel,
            val rate: Rate,
        ) : ServiceDetailData() {
            /**
             * Key matching is case-sensitive, so the capitalised "ClassificatorId" name must stay
             * exact.
             */
            @Serializable
            data class Hotel(
                val address: String,
                val checkinTime: String,
                val checkoutTime: String,
                val city: String,
                val name: String,
                val stars: Int,
                @SerialName("ClassificatorId") val classificatorId: Int,
            )

            /**
             * Every field is non-null with no default, so a missing or null key fails decoding.
             * The check-in and check-out dates must be ISO-8601 date-times without an offset.
             */
            @Serializable
            data class Rate(
                val amenities: Amenities,
                val bestPrice: Int,
                val cancellationInfo: String,
                val checkInDate: LocalDateTime,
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
