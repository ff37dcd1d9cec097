package com.solvatec.feature.trips.service_detail.taxi_voucher.store

import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse

/**
 * Состояние Middle части фичи.
 */
data class TaxiVoucherState(
    val operations: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>
)
