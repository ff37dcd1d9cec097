/*
 * Effects of the taxi voucher store; the single case carries an outward output event.
 */
package com.solvatec.feature.trips.service_detail.taxi_voucher.store

import com.solvatec.feature.trips.TripsFeatureScope

internal sealed class TaxiVoucherEffect {
    data class SendOutputEvent(
        val event: TripsFeatureScope.TaxiVoucherOperations.TaxiVoucherOutputEvent
    ): TaxiVoucherEffect()
}
