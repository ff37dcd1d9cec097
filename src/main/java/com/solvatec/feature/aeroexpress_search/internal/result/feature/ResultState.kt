/*
 * Holds an immutable, serializable state for a result screen: a status operation, the chosen route
 * and dates, counts and tariff types, plus the priced results. Pricing nests Variant, which nests
 * Tariff, so the whole tree serializes together.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import com.solvatec.core.network.common.dto.PricingStatus
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchState
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Every date field names the ISO-8601 serializer explicitly; checkOutDate and dateBack are
 * nullable and serialize as null.
 */
@Serializable
data class ResultState(
    val statusOperation: Operation<Unit, Unit>,
    val route: String,
    val routeList: List<SearchState.Route>,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkInDate: LocalDateTime,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkOutDate: LocalDateTime?,
    val employeesCount: Int,
    val tariffType: TariffType,
    val tariffTypeList: List<TariffType>,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val dateTo: LocalDateTime,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val dateBack: LocalDateTime?,
    val count: Int,
    val tariff: TariffType,
    val pricing: List<Pricing>,
) {
    /**
     * Status, id and count may be null, but variants is always a list, possibly empty.
     */
    @Serializable
    data class Pricing(
        val status: PricingStatus?,
        val id: String?,
        val count: Int?,
        val variants: List<Variant>,
    ) {
        /**
         * A null departureDate is written as null by the same ISO-8601 serializer.
         */
        @Serializable
        data class Variant(
            val airport: String,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val departureDate: LocalDateTime?,
            val direction: String,
            val tariffs: List<Tariff>,
        ) {
            /**
             * Total is a Float amount paired with its tariff type.
             */
            @Serializable
            data class Tariff(
                val total: Float,
                val type: TariffType,
            )
        }
    }
}
