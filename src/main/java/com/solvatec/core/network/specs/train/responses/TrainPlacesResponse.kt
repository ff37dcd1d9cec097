/*
 * Serializable response model pairing a firm name with place tariffs, each holding place
 * identifiers, up, full-purchase and refund flags, a total price and a travel-policy result.
 */
package com.solvatec.core.network.specs.train.responses

import kotlinx.serialization.Serializable

@Serializable
data class TrainPlacesResponse(
    val firmName: String,
    val placesTariffs: List<PlacesTariff>
) {

    @Serializable
    data class PlacesTariff(
        val buyFull: Boolean,
        val isUp: Boolean,
        val nonRefundable: Boolean,
        val places: List<String>,
        val price: Price,
        val travelPolicy: TravelPolicy
    ) {

        @Serializable
        data class Price(
            val total: Float
        )

        @Serializable
        data class TravelPolicy(
            val apply: Boolean,
            val errors: Map<String, String>? = null
        )
    }
}
