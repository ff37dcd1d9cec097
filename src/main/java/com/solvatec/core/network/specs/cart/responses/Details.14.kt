package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.MealType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Encoding and decoding of Details go through the companion's serializer, not the generated one.
 */
@Serializable(Details.Companion.JsonTransformDataSerializer::class)
class Details {
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {

        /**
         * Chosen when serviceType is "Hotel".
         */
        @Serializable
        @SerialName("Hotel")
        data class HotelService(val product: Product, val rooms: List<Room>): ServiceDetailData() {
            /**
             * No property has a default, so each key must be present; only
             * consultantRateReference, discounts and travelPolicy accept null.
             */
            @Serializable
            data class Rate(val rateReferenceToken: String,
                            val consultantRateReference: String?,
                            val lastChance: Boolean,
                            val hasVisa: Boolean,
                            val allowsAmends: Boolean,
                            val availability: Availability,
                            val discounts: List<Discount>?,
                            val meal: Meal,
                            val supplements: List<Supplement>,
                            val price: Price,
                            val itineraries: List<Itinerary>,
                            val travelPolicy: TravelPolicy?) {
                @Serializable
                data class Meal(val include: Boolean,
                                val category: MealType)

                @Serializable
                data class Price(val totalPrice: Float)

                @Serializable
                data class TravelPolicy(val apply: Boolean,
                                        val errors: Map<String, String>)
            }
        }
    }
}
