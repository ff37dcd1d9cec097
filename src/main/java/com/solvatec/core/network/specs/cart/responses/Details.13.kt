package com.solvatec.core.network.specs.cart.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
class Details {

    /**
     * Subtypes are picked by the "serviceType" JSON field instead of the default "type" key.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {

        /**
         * Chosen when "serviceType" is "Hotel".
         */
        @Serializable
        @SerialName("Hotel")
        class HotelService : ServiceDetailData() {

            @Serializable
            data class Rate(
                val amenities: Amenities,
                val cancellationInfo: String,
            ) {
                /**
                 * No field has a default, so any missing key fails decoding; only cancellationInfo
                 * may be null.
                 */
                @Serializable
                data class Amenities(
                    val bathType: String,
                    val bedding: Boolean,
                    val beddingType: String,
                    val cancellationInfo: String?,
                    val cancellationPenalties: List<CancellationPenalty>,
                    val hasBath: Boolean,
                    val hasCancellation: Boolean,
                    val hasInternet: Boolean,
                    val meal: Meal,
                    val internet: String,
                    val mealName: String,
                    val mealType: String,
                )
            }
        }
    }
}
