/*
 * Wraps taxi voucher operations as a composable lambda; invoking an instance renders those
 * operations.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.TripsFeatureScope

internal class TaxiVoucherOperationsContent(
    private val operations: TripsFeatureScope.TaxiVoucherOperations,
) : @Composable () -> Unit by {
    operations.Render()
}
