package com.solvatec.booking

import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.CartOps
import stubs.server.Offers

/**
 * Job 25: a user with a hotel room in the cart opens the Orders tab and sees the cart, its item
 * and its total.
 */
class CartListTest : StartedApp() {
    @Test
    fun `the orders tab lists the cart and its items`() {
        val store = backend.store
        val hotel = store.hotel(5001)!!
        CartOps.add(store, store.userByEmail("anna.petrova@example.com")!!,
            Offers.hotelOffer(store, hotel, store.today.plusDays(10), store.today.plusDays(12), 1, "Standard double", 16400.0))

        app.signIn()
        app.tap("Orders")

        val screen = app.waitFor("Tverskaya Park Hotel", onScreen = { println(it) })
        assert(screen.any { it.contains("16") && it.contains("400") }) { "no total in $screen" }
    }
}
