/*
 * Display-ready operation rows; route and tariff are null when there is nothing to show.
 */
package com.solvatec.feature.trips.service_detail.taxi_voucher.store

data class TaxiVoucherViewState(
    val operations: List<Operation>
) {
    data class Operation(
        val route: String?,
        val tariff: String?,
        val date: String,
        val price: String,
        val vat: String,
    )
}
