/*
 * Describes the search screen as one serializable state value: the route choice with its options,
 * the check-in and optional check-out times, the employee count, and the chosen tariff with its
 * options.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

import com.solvatec.core.network.common.dto.StationType
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.presentation.Operation
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * resultOperation is nullable, so it can be unset as well as true or false.
 */
@Serializable
data class SearchState(
    val statusOperation: Operation<Unit, Unit>,

    val route: String,
    val routeList: List<Route>,

    // Даты сериализуются в формате ISO8601
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkInDate: LocalDateTime,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkOutDate: LocalDateTime?,

    val employeesCount: Int,
    val tariffType: TariffType,
    val tariffTypeList: List<TariffType>,

    val resultOperation: Boolean?,
){
    /**
     * Each nested type must be marked Serializable so that routeList can be serialized.
     */
    @Serializable
    data class Route(
        val from: From,
        val to: To
    ) {
        /**
         * Only the name is required here; code and type may be null.
         */
        @Serializable
        data class From(
            val name: String,
            val code: String?,
            val type: StationType?
        )

        /**
         * Unlike From, this endpoint has no code field.
         */
        @Serializable
        data class To(
            val name: String,
            val type: StationType?
        )
    }
}
