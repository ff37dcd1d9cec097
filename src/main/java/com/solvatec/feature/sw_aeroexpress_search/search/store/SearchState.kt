/*
 * Holds the search screen's state as one immutable serializable value, with the pricing nested as
 * variants that each hold a list of tariff totals.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.specs.aeroexpress.responses.AeroexpressPricing
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class SearchState(
    val pricingOperation: Operation<Unit, Unit>,
    val count: Int,
    @Serializable(with = LocalDateTimeIso8601Serializer::class)
    val date: LocalDateTime?,
    val isBusiness: Boolean,
    val tariffType: TariffType,
    val price: Pricing,
    val response: Operation<NetworkFailure, AeroexpressPricing>,
) {
    @Serializable
    data class Pricing(
        val id: String?,
        val variants: List<Variant>,
    ) {
        @Serializable
        data class Variant(
            val tariffs: List<Tariff>,
        ) {
            @Serializable
            data class Tariff(
                val total: Float,
            )
        }
    }
}
