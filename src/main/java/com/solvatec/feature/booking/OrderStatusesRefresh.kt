/*
 * Each call of this no-argument function runs refresh, not fullRefresh, on its held BookingStore.
 */
package com.solvatec.feature.booking

private class OrderStatusesRefresh(
    private val store: BookingStore
) : () -> Unit {

    override fun invoke() {
        store.refresh()
    }
}
