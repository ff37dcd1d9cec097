/*
 * Describes, as kotlinx.serialization data classes, a decoded hotel rates reply: a search id, room
 * groups that each carry images and bookable rates, and text notes on accommodation and taxes. No
 * property has a default, so under default Json settings every key must be present for decoding to
 * succeed.
 */
package com.solvatec.core.network.specs.hotels.responses

import com.solvatec.core.network.common.dto.MealType
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class HotelRatesResponse(
    val searchId: String,
    val roomGroups: List<Room>,
    val importantInfo: ImportantInfo,
) {
    @Serializable
    data class ImportantInfo(
        val accommodationInfo: String,
        val taxInfo: String,
    )

    @Serializable
    data class Room(
        val name: String,
        val images: List<Image>,
        val description: String,
        val rates: List<Rate>,
        val bedType: Int,
        val bedTypeName: BedType,
    ) {
        @Serializable
        enum class BedType {
            BedSingle,
            BedTwin,
            BedDbl,
            BedOther,
        }

        @Serializable
        data class Image(
            val originalURL: String,
            val previewURL: String,
        )

        @Serializable
        data class Rate(
            val name: String,
            val bookId: String,
            val rateId: String,
            val mealDetails: MealDetails,
            val freeRooms: Int,
            val price: Double,
            val vat: Vat,
            val refundable: Refundable,
            val travelPolicy: TravelPolicy,
        ) {
            @Serializable
            data class MealDetails(
                val category: MealType,
                val included: Boolean,
            )

            @Serializable
            data class Refundable(
                val dateTime: LocalDateTime?,
                val available: Boolean,
            )

            @Serializable
            data class TravelPolicy(
                val apply: Boolean,
                val errors: Map<String, String>?,
            )

            @Serializable
            data class Vat(
                val price: Double,
                val available: Boolean,
            )
        }
    }
}
