/*
 * No-argument function holding a BookingStore; each call runs fullRefresh on that store.
 */
package com.solvatec.feature.booking

private class MakeOrderFullRefresh(
    private val store: BookingStore
) : () -> Unit {

    override fun invoke() {
        store.fullRefresh()
    }
}
