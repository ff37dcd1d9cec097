/*
 * Turns an id callback into a no-argument click handler that passes the bound service's id on
 * every call.
 */
package com.solvatec.feature.booking.approval.recipient.ui

import com.solvatec.feature.booking.list.feature.ListViewState

private class ServiceAnalyticsClick(
    private val onServiceAnalyticsClick: (Long) -> Unit,
    private val service: ListViewState.Loaded.Service,
) : () -> Unit {
    override fun invoke() {
        onServiceAnalyticsClick(service.id)
    }
}
