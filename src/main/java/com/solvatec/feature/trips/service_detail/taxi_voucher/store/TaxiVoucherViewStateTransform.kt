/*
 * Maps each voucher operation to a display row, using the resource manager for texts and money.
 * Each route part is its country, city, street and number joined with ", " with blanks skipped.
 * Parts with nothing left are dropped, the rest are joined with " — ", and an empty result makes
 * route null. The tariff text is lowercased. The VAT line gets the amount minus VAT and the VAT
 * itself, so an amount of 100 with VAT 20 passes 80 and 20.
 */
@file:JvmName("TaxiVoucherViewStateKt")

package com.solvatec.feature.trips.service_detail.taxi_voucher.store

import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.convertToString
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.feature.trips.R

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * Преобразования [TaxiVoucherState] в [TaxiVoucherViewState] с форматированием данных.
 */
internal fun taxiVoucherStateTransform(
    resourceManager: ResourceManager,
): StateTransform<TaxiVoucherState, TaxiVoucherViewState> = StateTransform { state ->
    val operations = state.operations.map { operation ->
        TaxiVoucherViewState.Operation(
            route = operation.route
                .map { route ->
                    listOf(route.country, route.city, route.address.street, route.address.number)
                        .makeString(", ")
                }
                .filterNotNull()
                .joinToString(separator = " — ")
                .takeIf { it.isNotBlank() },
            tariff = operation.tariff.convertToString(resourceManager)
                ?.lowercase(),
            date = DateReadable(operation.eventDate).fullFormat(),
            price = CurrencyReadable(operation.amount).format(resourceManager),
            vat = resourceManager.string(
                R.string.sw_trips_taxi_tariff_vat,
                CurrencyReadable(operation.amount - operation.vat).format(resourceManager),
                CurrencyReadable(operation.vat).format(resourceManager)
            ),
        )
    }

    TaxiVoucherViewState(
        operations = operations,
    )
}

/**
 * Joins the non-blank strings with [separator]; null when nothing is left.
 */
private fun List<String>.makeString(separator: String): String? {
    // The separator goes in only after something is kept, so ["a", " ", "b"] gives "a, b" with no
    // leading or doubled separator.
    var result = ""
    forEach { string ->
        if (string.isNotBlank()) {
            if (result.isNotEmpty()) {
                result += separator
            }
            result += string
        }
    }

    // Empty or all-blank input leaves result empty, which becomes null.
    return result.takeIf { it.isNotBlank() }
}
