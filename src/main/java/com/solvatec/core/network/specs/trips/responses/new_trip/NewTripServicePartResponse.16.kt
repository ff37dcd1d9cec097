package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Subtypes are selected by the "serviceType" field rather than the default "type".
 */
@Serializable
@JsonClassDiscriminator("serviceType")
abstract class NewTripServicePartResponse {

    /**
     * JSON objects whose "serviceType" equals "Hotel" decode into this class.
     */
    @SerialName("Hotel")
    @Serializable
    class Hotel(
        val city: String,
        val name: String
    ) : NewTripServicePartResponse() {

        /**
         * Key casing varies, so "ClassificatorId" feeds hotelId.
         */
        @Serializable
        data class HotelData(
            val address: String,
            @SerialName("checkinTime")
            val checkInTime: String,
            @SerialName("checkoutTime")
            val checkOutTime: String,
            val name: String,
            val stars: Int,
            val city: String,
            @SerialName("ClassificatorId")
            val hotelId: Int
        )
    }

}
