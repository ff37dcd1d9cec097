package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
class Details {


    @JsonClassDiscriminator("serviceType")
    @Serializable
    sealed class ServiceDetailData {

        /**
         * This name is matched exactly against "serviceType"; renaming it changes which payloads
         * decode here.
         */
        @Serializable
        @SerialName("Hotel")
        data class HotelService(
            val passengers: List<ServiceDetailPassenger>,
            val mainData: ServiceDetailMainData,
            val bookData: HotelServiceBookData,
        ) : ServiceDetailData() {

            /**
             * Every field is non-null with no default, so a response missing any key fails to
             * decode. Both dates are read as ISO 8601 date-times.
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
                val travelPolicy: TravelPolicy
            )
        }




    }

}
