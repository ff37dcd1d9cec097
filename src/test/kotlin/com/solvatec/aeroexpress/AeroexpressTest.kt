/*
 * Signs in and runs the shared add-to-cart step, then checks that the backend stub logged the
 * to-cart request and holds an item whose offer type is AeroExpress.
 */
package com.solvatec.aeroexpress

import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * With newAeroexpressVisible on (as in the seed), from Home a user opens Aeroexpress, picks a date,
 * and adds the tickets to the cart.
 */
@Config(qualifiers = "w411dp-h891dp")
class AeroexpressTest : StartedApp() {
    @Test
    fun `aeroexpress tickets go to the cart`() {
        app.signIn()
        addAeroexpressToCart()

        assert("POST /v2/aeroexpress/to-cart" in backend.requests) { backend.requests }
        // Items are gathered from every cart, so the check passes whichever cart received the
        // tickets.
        val items = backend.store.carts.flatMap { it.items }.map { it.offer.type }
        assert("AeroExpress" in items) { "no aeroexpress in the cart: $items" }
    }
}
