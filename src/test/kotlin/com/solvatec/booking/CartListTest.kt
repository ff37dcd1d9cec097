package com.solvatec.booking

import com.solvatec.StartedApp
import org.junit.Test

/**
 * Job 25: a user with a hotel room in the cart opens the Orders tab and sees the cart, its item
 * and its total.
 */
class CartListTest : StartedApp() {
    @Test
    fun `the orders tab lists the cart and its items`() {
        val store = backend.store
        store.addRoomToCart(store.userByEmail("anna.petrova@example.com")!!)

        app.signIn()
        app.tap("Orders")

        val screen = app.waitFor("Tverskaya Park Hotel", onScreen = { println(it) })
        assert(screen.any { it.contains("16") && it.contains("400") }) { "no total in $screen" }
    }
}
