/*
 * Seeds a hotel room directly in the stub, then adds the airport-train tickets through the app
 * after sign-in. The Orders tab must then show both items and a total text holding the checked
 * digit groups.
 */
package com.solvatec.booking

import com.solvatec.StartedApp
import com.solvatec.aeroexpress.addAeroexpressToCart
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * A user with a hotel room in the cart adds aeroexpress tickets after signing in, opens the
 * Orders tab and sees the cart, both items (with no pull) and the total.
 */
@Config(qualifiers = "w411dp-h891dp")
class CartListTest : StartedApp() {
    @Test
    fun `the orders tab lists the cart and its items`() {
        val store = backend.store
        store.addRoomToCart(store.userByEmail("anna.petrova@example.com")!!)

        app.signIn()
        // The session's first add through the app refreshes the cart.
        addAeroexpressToCart()
        app.tap("Orders")

        // Each screen's texts go to onScreen, which prints them, so the output shows what was
        // visible while waiting.
        val screen = app.waitFor("Tverskaya Park Hotel", onScreen = { println(it) })
        assert(screen.any { it.contains("16") && it.contains("400") }) { "no total in $screen" }
        app.waitFor("Aeroexpress")
    }
}
