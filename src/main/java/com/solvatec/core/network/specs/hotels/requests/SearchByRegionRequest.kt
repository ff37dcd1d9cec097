/*
 * Builds the request body for a hotel search in a region. It combines rate filters, hotel filters
 * and a sort order into one kotlinx.serialization tree, which is encoded in a single call.
 */
package com.solvatec.core.network.specs.hotels.requests

import com.solvatec.core.network.common.dto.MealType
import com.solvatec.core.network.common.mapping.EnumAsNumberSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SearchByRegionRequest(
    val rate: Rate,
    val hotel: Hotel,
    val sortType: SortType
) {
    /**
     * Filters on offers. No field has a default, so callers must supply every value, including the
     * empty meal list.
     */
    @Serializable
    public data class Rate(
        val priceFrom: Int,
        val priceTo: Int,
        val hasCancellation: Boolean,
        val online: Boolean,
        val meal: List<MealType>,
        val hasVat: Boolean,
        val recommended: Boolean,
        val travelPolicy: String
    )

    @Serializable
    public data class Hotel(
        val proximity: Proximity,
        val name: String,
        val stars: List<Star>,
        val type: List<Type>,
        val amenities: List<Amenities>,
        val rating: List<Rating>,
        val priceGuaranteed: Boolean,
        val smartHotel: Boolean,
        val favorite: Boolean
    ) {
        /**
         * Centre point and radius of the search area, held as Float values.
         */
        @Serializable
        public data class Proximity(
            val latitude: Float,
            val longitude: Float,
            val radius: Float
        )

        /**
         * Rating goes through EnumAsNumberSerializer rather than the default enum encoding. Its
         * wire form therefore depends on that class, and its SerialName strings carry numeric
         * text.
         */
        @Serializable(Rating.Companion.Serializer::class)
        public enum class Rating {
            @SerialName("8.5") Great,
            @SerialName("7") Good,
            @SerialName("6") GoodEnough;

            public companion object {
                internal object Serializer: EnumAsNumberSerializer<Rating>(Rating::class)
            }
        }

        @Serializable
        public enum class Amenities {
            Internet,
            Meal,
            Pool,
            Fitness,
            Parking,
            Spa,
        }

        /**
         * Default enum encoding sends each constant's name unless SerialName overrides it. For
         * example, MiniHotel is sent as "Mini-hotel".
         */
        @Serializable
        public enum class Type {
            Hotel,
            Hostel,
            @SerialName("Mini-hotel") MiniHotel,
            Guesthouse,
            Sanatorium,
            Resort,
            Apartment
        }

        /**
         * Star uses the same custom serializer as Rating.
         */
        @Serializable(Star.Companion.Serializer::class)
        public enum class Star {
            @SerialName("1") One,
            @SerialName("2") Two,
            @SerialName("3") Three,
            @SerialName("4") Four,
            @SerialName("5") Five;

            public companion object {
                internal object Serializer: EnumAsNumberSerializer<Star>(Star::class)
            }
        }
    }
    
    /**
     * Encoded by constant name, so PriceAsc is sent as "PriceAsc". Renaming a constant changes the
     * value sent.
     */
    @Serializable
    public enum class SortType {
        PriceAsc,
        PriceDesc,
        Recommend,
        DistanceToCenter
    }
}
