/*
 * Describes a hotel's static details as decoded with kotlinx.serialization: location, stars,
 * check-in and check-out times, images, grouped amenities and reviews. Times are read as ISO-8601
 * local times and review dates as ISO-8601 local date-times through the named serializers.
 */
package com.solvatec.core.network.specs.hotels.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.serializers.LocalTimeIso8601Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Every property is non-null and has no default, so decoding fails if any key is missing or null.
 */
@Serializable
data class HotelStaticInfoResponse(
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    val regionName: String,
    val name: String,
    val stars: Int,
    @Serializable(with = LocalTimeIso8601Serializer::class)
    val checkin: LocalTime,
    @Serializable(with = LocalTimeIso8601Serializer::class)
    val checkout: LocalTime,
    val description: String,
    val address: String,
    val distance: Double,
    val images: List<Images>,
    val amenities: List<Amenities>,
    val reviews: Reviews,
) {
    @Serializable
    data class Images(
        val originalURL: String,
        val previewURL: String,
    )

    /**
     * Each amenity is a named group holding a list of string values.
     */
    @Serializable
    data class Amenities(
        val name: String,
        val values: List<String>,
    )

    /**
     * Keys here match the property names as written, "text" and "value".
     */
    @Serializable
    data class Rating(
        val text: String,
        val value: Float,
    )

    @Serializable
    data class Reviews(
        val rating: Rating,
        val review: List<Review>,
    ) {
        /**
         * The nested Rating declared below shadows the outer one, so the rating property here uses
         * the capitalised keys.
         */
        @Serializable
        data class Review(
            val title: String,
            val name: String,
            val rating: Rating,
            val cons: String,
            val pros: String,
            val comment: String,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val date: LocalDateTime,
        ) {
            // Per-review rating keys arrive capitalised.
            @Serializable
            data class Rating(
                @SerialName("Text")
                val text: String,
                @SerialName("Value")
                val value: Float,
            )
        }
    }
}
