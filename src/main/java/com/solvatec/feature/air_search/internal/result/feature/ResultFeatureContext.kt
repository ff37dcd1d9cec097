/*
 * Immutable snapshot of the search inputs; changing one field means building a new instance, for
 * example with copy.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.internal.entities.Airport
import com.solvatec.feature.air_search.internal.entities.SearchBody
import kotlinx.datetime.LocalDateTime

/**
 * Only checkOutDate is nullable, so readers must handle its absence.
 */
data class ResultFeatureContext(
    val checkAirportFrom: Airport,
    val checkAirportTo: Airport,
    val checkInDate: LocalDateTime,
    val checkOutDate: LocalDateTime?,
    val employeesCount: Int,
    val tariffType: AirTariffType,
    val body: SearchBody,
)
