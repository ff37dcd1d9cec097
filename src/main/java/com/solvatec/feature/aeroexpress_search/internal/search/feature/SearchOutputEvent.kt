/*
 * Models a sealed set of search events: two payload-free signals, and a result that carries the
 * chosen route, the dates, the employee count, the tariff choices and the pricing bodies.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.internal.entities.PricingBody
import kotlinx.datetime.LocalDateTime

/**
 * Output events
 */
sealed class SearchOutputEvent {
    /**
     * As data objects, these signals are singletons, so listeners can match them with `is` or
     * `==`.
     */
    data object UpdateBadge : SearchOutputEvent()

    data object Close : SearchOutputEvent()

    /**
     * Only checkOutDate is nullable; checkInDate must always be supplied.
     */
    data class AeroexpressResult(
        val route: String,
        val routeList: List<SearchState.Route>,
        val checkInDate: LocalDateTime,
        val checkOutDate: LocalDateTime?,
        val employeesCount: Int,
        val tariffType: TariffType,
        val tariffTypeList: List<TariffType>,
        val body: List<PricingBody>
    ) : SearchOutputEvent()
}
