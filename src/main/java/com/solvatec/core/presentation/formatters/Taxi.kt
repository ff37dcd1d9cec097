/*
 * Converts a TaxiType into a localized tariff name, returning null when there is nothing to show.
 */
package com.solvatec.core.presentation.formatters

import com.solvatec.core.network.common.dto.TaxiType
import com.solvatec.core.presentation.R
import stg.presentation.resource.ResourceManager

fun TaxiType.convertToString(resourceManager: ResourceManager): String? {
    val stringRes = when (this) {
        TaxiType.ECONOMY -> R.string.transfer_taxi_economy
        TaxiType.COMFORT -> R.string.transfer_taxi_comfort
        TaxiType.COMFORT_PLUS -> R.string.transfer_taxi_comfort_plus_long
        TaxiType.BUSINESS -> R.string.transfer_taxi_business
        TaxiType.CHILDREN -> R.string.transfer_taxi_children
        TaxiType.MINIVAN -> R.string.transfer_taxi_minivan
        TaxiType.CRUISE -> R.string.transfer_taxi_cruise
        TaxiType.PREMIER -> R.string.transfer_taxi_premier
        // UNDEFINED has no label, so callers get null and must handle a missing tariff name.
        TaxiType.UNDEFINED -> null
        TaxiType.LITE -> R.string.transfer_taxi_lite
        TaxiType.STANDART -> R.string.transfer_taxi_standart
        TaxiType.OPTIMUM -> R.string.transfer_taxi_optimum
    }

    // Resolves the resource only when one was chosen.
    return if (stringRes != null) resourceManager.string(stringRes) else null
}
