/*
 * Binds one service to a callback, so invoking it passes that service's id to onServiceDetails.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState

internal class ServiceDetailsAction(
    private val onServiceDetails: (Long) -> Unit,
    private val service: ListViewState.Loaded.Service,
) : Function0<Unit> {
    public override fun invoke() = onServiceDetails(service.id)
}
