/*
 * Turns a callback into a no-argument click handler that hands over the whole bound service
 * object, not only its id.
 */
package com.solvatec.feature.booking.approval.recipient.ui

import com.solvatec.feature.booking.list.feature.ListViewState

private class ServiceRemoveClick(
    private val onServiceRemoveClick: (ListViewState.Loaded.Service) -> Unit,
    private val service: ListViewState.Loaded.Service,
) : () -> Unit {
    override fun invoke() {
        onServiceRemoveClick(service)
    }
}
