/*
 * Turns an id callback into a no-argument click handler that passes the bound service's id on
 * every call.
 */
package com.solvatec.feature.booking.approval.recipient.ui

import com.solvatec.feature.booking.list.feature.ListViewState

private class ServiceEmployeesClick(
    private val onServiceEmployeesClick: (Long) -> Unit,
    private val service: ListViewState.Loaded.Service,
) : () -> Unit {
    override fun invoke() {
        onServiceEmployeesClick(service.id)
    }
}
