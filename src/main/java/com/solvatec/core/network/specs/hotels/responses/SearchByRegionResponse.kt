/*
 * Defines the kotlinx.serialization model for a hotel search-by-region response: a completion
 * flag, a list of hotel variants pairing a rate with static hotel details, and filter counts. No
 * property has a default value, so every key must be present in the payload for decoding to
 * succeed.
 */
package com.solvatec.core.network.specs.hotels.responses

import com.solvatec.core.network.common.dto.TravelPolicyDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchByRegionResponse(
    val searchComplete: Boolean,
    val variants: List<Variant>,
    val displayFilters: DisplayFilters,
) {
    /**
     * One hotel result; its hotelId is decoded separately from the hotelId inside static, and
     * nothing here ties the two together.
     */
    @Serializable
    data class Variant(
        val hotelId: Long,
        val isSmartHotel: Boolean,
        val isContract: Boolean,
        val isPriceGuaranteed: Boolean,
        val isFavorites: Boolean,
        val rate: Rate,
        val static: Static,
    ) {
        /**
         * Night price and VAT stay as strings while total is an integer; the travel policy reuses
         * the shared TravelPolicyDto.
         */
        @Serializable
        data class Rate(
            val roomInfo: RoomInfo,
            val night: String,
            val total: Int,
            val vat: String,
            val travelPolicy: TravelPolicyDto,
        ) {
            @Serializable
            data class RoomInfo(
                val name: String,
                val bedType: String,
                val deadline: String,
                val meal: String,
                val freeRoom: Int,
            )
        }

        @Serializable
        data class Static(
            val hotelId: Int,
            val hotelName: String,
            val address: String,
            val latitude: Double,
            val longitude: Double,
            val distanceFromCenter: Float,
            val stars: Int,
            val thumbnail: String,
            val rating: Rating,
            val favoriteId: String,
        ) {
            @Serializable
            data class Rating(
                val text: String,
                val value: Float,
            )
        }
    }

    @Serializable
    data class DisplayFilters(
        val countHotels: Int,
        val priceFrom: Int,
        val priceTo: Int,
        val stars: Stars,
        val type: Type,
        val amenities: Amenities,
        val rating: Rating,
    ) {
        /**
         * The JSON keys are the strings "1" to "5", so SerialName maps them to named properties
         * because Kotlin identifiers cannot start with a digit.
         */
        @Serializable
        data class Stars(
            @SerialName("1") val one: Int,
            @SerialName("2") val two: Int,
            @SerialName("3") val three: Int,
            @SerialName("4") val four: Int,
            @SerialName("5") val five: Int,
        )

        /**
         * Each count is bound to its capitalized JSON key, including the hyphenated "Mini-hotel".
         */
        @Serializable
        data class Type(
            @SerialName("Hotel") val hotel: Int,
            @SerialName("Hostel") val hostel: Int,
            @SerialName("Mini-hotel") val miniHotel: Int,
            @SerialName("Guesthouse") val guesthouse: Int,
            @SerialName("Sanatorium") val sanatorium: Int,
            @SerialName("Resort") val resort: Int,
            @SerialName("Apartment") val apartment: Int,
        )

        @Serializable
        data class Amenities(
            @SerialName("Internet") val internet: Int,
            @SerialName("Meal") val meal: Int,
            @SerialName("Pool") val pool: Int,
            @SerialName("Fitness") val fitness: Int,
            @SerialName("Parking") val parking: Int,
            @SerialName("Spa") val spa: Int,
        )

        /**
         * The JSON keys are the strings "8.5", "7" and "6"; renaming a property keeps the wire
         * format, but changing a SerialName breaks decoding.
         */
        @Serializable
        data class Rating(
            @SerialName("8.5") val great: Int,
            @SerialName("7") val good: Int,
            @SerialName("6") val goodEnough: Int,
        )
    }
}
