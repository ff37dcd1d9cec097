/*
 * Each call of this no-argument function forwards to fullRefresh on its held BookingStore.
 */
package com.solvatec.feature.booking

private class OrderStatusesFullRefresh(
    private val store: BookingStore
) : () -> Unit {

    override fun invoke() {
        store.fullRefresh()
    }
}
