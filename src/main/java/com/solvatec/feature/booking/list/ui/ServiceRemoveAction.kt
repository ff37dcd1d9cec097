/*
 * Binds one service to a callback, so invoking it hands the whole service object to
 * onServiceRemoveClick.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState

internal class ServiceRemoveAction(
    private val onServiceRemoveClick: (ListViewState.Loaded.Service) -> Unit,
    private val service: ListViewState.Loaded.Service,
) : Function0<Unit> {
    public override fun invoke() = onServiceRemoveClick(service)
}
