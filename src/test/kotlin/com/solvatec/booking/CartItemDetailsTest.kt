/*
 * Seeds a room into the user's cart, opens it from Orders and checks the details screen. It needs
 * an address, the check-in time, the room type right after its label, and a meals row.
 */
package com.solvatec.booking

import com.solvatec.StartedApp
import org.junit.Test

/**
 * The user opens a hotel room of the cart and sees its details: the hotel's address and
 * the room and the meals.
 */
class CartItemDetailsTest : StartedApp() {
    @Test
    fun `the user opens an item's details`() {
        val store = backend.store
        store.addRoomToCart(store.userByEmail("anna.petrova@example.com")!!)

        app.signIn()
        app.tap("Orders")
        app.waitFor("Tverskaya Park Hotel")
        app.tap("Tverskaya Park Hotel")
        val details = app.waitFor("Hotel details")
        assert(details.any { it.contains("Tverskaya st., 12") }) { "no address in $details" }
        assert(details.contains("Check-in from 14:00")) { "no check-in time in $details" }
        val room = details.indexOf("Room")
        // The room type is read from the text after the Room label; room >= 0 is checked first, so
        // room + 1 is only read when the label exists.
        assert(room >= 0 && details[room + 1] == "Standard double" && "Meals" in details) { "no room or meals in $details" }
    }
}
