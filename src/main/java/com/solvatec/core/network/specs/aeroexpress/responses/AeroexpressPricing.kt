/*
 * Decodes a pricing response into nested serializable types: a result holds route variants, each
 * with dated, scheduled tariffs that carry a price.
 */
package com.solvatec.core.network.specs.aeroexpress.responses

import com.solvatec.core.network.common.dto.PricingStatus
import com.solvatec.core.network.common.dto.TariffType
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

/**
 * Neither property has a default, so with default Json settings a payload that omits either key
 * fails to decode.
 */
@Serializable
data class AeroexpressPricing(
    val result: Result,
    val status: PricingStatus?,
) {
    @Serializable
    data class Result(
        val count: Int,
        val id: String,
        val variants: List<Variant>,
    ) {
        /**
         * Snake-case JSON keys are mapped through SerialName, and the departure date is parsed as
         * ISO 8601 and may be null.
         */
        @Serializable
        data class Variant(
            val airport: String,
            @SerialName("departure_date")
            @Serializable(LocalDateTimeISO8601SerializerNullable::class)
            val departureDate: LocalDateTime?,
            val direction: String,
            @SerialName("schedule_id")
            val scheduleId: Int,
            val tariffs: List<Tariff>,
        ) {
            @Serializable
            data class Tariff(
                val price: Price,
                val type: TariffType,
            ) {
                /**
                 * Amount and commission stay as strings, while total is a Float taken as sent
                 * rather than computed from them.
                 */
                @Serializable
                data class Price(
                    val amount: String,
                    val commission: String,
                    val total: Float,
                )
            }
        }
    }
}
