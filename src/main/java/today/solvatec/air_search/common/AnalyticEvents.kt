/*
 * Maps tariff types and sort orders to fixed string labels, one per enum constant, through
 * exhaustive when expressions.
 */
package today.solvatec.air_search.common

import com.solvatec.core.network.common.dto.AirTariffType
import today.solvatec.air_search.common.network.request.AirSearchRequest

internal fun AirTariffType.toAnalytic(): String = when(this) {
    AirTariffType.ECONOMY -> "econome"
    AirTariffType.BUSINESS -> "business"
    AirTariffType.FIRST -> "first"
}

/**
 * There is no else branch, so a new sort constant stops compilation until it gets its own label
 * here.
 */
internal fun AirSearchRequest.AirSort.toAnalytic(): String = when(this) {
    AirSearchRequest.AirSort.RECOMMENDED -> "recommendations"
    AirSearchRequest.AirSort.CHEAPEST -> "cheapOnesFirst"
    AirSearchRequest.AirSort.EXPENSIVE -> "dearOnesFirst"
    AirSearchRequest.AirSort.DEPARTURE_TIME -> "departureTime"
    AirSearchRequest.AirSort.DURATION -> "travelTime"
    AirSearchRequest.AirSort.LAYOVER_DURATION -> "durationTransfers"
}
