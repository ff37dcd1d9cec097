/*
 * Messages the taxi voucher store accepts; Close is the only one.
 */
package com.solvatec.feature.trips.service_detail.taxi_voucher.store

sealed class TaxiVoucherMsg {
    data object Close: TaxiVoucherMsg()
}
