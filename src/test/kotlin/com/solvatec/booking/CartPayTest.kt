/*
 * Seeds a room with a traveller into the user's cart, scrolls Orders to Pay, pays and waits for
 * the booked message. It then checks that the stub holds a trip for that user carrying the same
 * offer.
 */
package com.solvatec.booking

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import com.solvatec.StartedApp
import org.junit.Test

/**
 * The user pays for a cart whose hotel room has its traveller; the booking runs and the
 * cart becomes a trip.
 */
class CartPayTest : StartedApp() {
    @Test
    fun `the user pays for the cart`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        val item = store.addRoomToCart(anna, travellerId = 101)

        app.signIn()
        app.tap("Orders")
        app.waitFor("Tverskaya Park Hotel")
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText("Pay"))
        app.tap("Pay")
        app.waitFor("All services are booked")
        // Offers are compared because the paid room reappears in the trip as an item with the same
        // offer, not as the same cart item.
        assert(store.trips.any { trip -> trip.user == anna && trip.items.any { it.offer == item.offer } }) { "no trip holds the paid room" }
    }
}
