/*
 * Bundles the inputs the result feature works from: the chosen route and tariff with their option
 * lists, the travel dates, the employee count and the pricing request bodies.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.internal.entities.PricingBody
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchState
import kotlinx.datetime.LocalDateTime

/**
 * checkOutDate may be null while checkInDate may not; employeesCount is a plain Int with no range
 * check here, so zero or negative values are not rejected.
 */
data class ResultFeatureContext(
    val route: String,
    val routeList: List<SearchState.Route>,
    val checkInDate: LocalDateTime,
    val checkOutDate: LocalDateTime?,
    val employeesCount: Int,
    val tariffType: TariffType,
    val tariffTypeList: List<TariffType>,
    val body: List<PricingBody>
)
