/*
 * Turns tariff and sorting enum values into fixed strings for analytics; each when is exhaustive,
 * so a new constant won't compile until it gets a string.
 */
package com.solvatec.feature.air_search.internal.entities

import com.solvatec.core.network.common.dto.AirTariffType

internal fun AirTariffType.toAnalytic(): String {
    return when (this) {
        AirTariffType.ECONOMY -> "econome"
        AirTariffType.BUSINESS -> "business"
        AirTariffType.FIRST -> "first"
    }
}

internal fun Sorting.toAnalytic(): String {
    return when (this) {
        Sorting.PRICE -> "price"
        // The string differs from the constant name, so renaming constants keeps analytics values
        // stable.
        Sorting.DURATION -> "flightDuration"
        Sorting.DEPARTURE_TIME -> "departureTime"
    }
}
