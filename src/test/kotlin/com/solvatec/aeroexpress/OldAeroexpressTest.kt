/*
 * Turns the newer train feature off in the backend stub's features config, so Home opens the older
 * route-and-fare screens, and walks them to a purchase. The checks need both the routes request
 * and the to-cart request in the stub's log, and a cart item whose title names the chosen airport.
 */
package com.solvatec.aeroexpress

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.obj

/**
 * With newAeroexpressVisible off and aeroexpressVisible on, from Home a user opens the older
 * Aeroexpress screens, chooses a route and date, sees the fares and buys one into the cart.
 */
@Config(qualifiers = "w411dp-h891dp")
class OldAeroexpressTest : StartedApp() {
    @Test
    fun `aeroexpress tickets found with the old screens go to the cart`() {
        // The toggle is patched before signing in, so it is already in place when the first screen
        // is shown.
        backend.store.patchFeaturesConfig(obj("toggleFeatures" to obj("aeroExpressEnabled" to false)))
        app.signIn()
        app.tapScrolled("Aeroexpress")
        app.waitFor("Select a route")
        compose.onNode(hasText("Select a route"), useUnmergedTree = true).performClick()
        app.waitFor("Sheremetyevo")
        app.tap("Sheremetyevo")
        app.waitFor("Moscow Leningradsky")
        // Pending UI work settles once the route's station text shows, before the search button is
        // tapped.
        compose.waitForIdle()
        app.tap("SEARCH TICKETS")
        app.waitFor("1 ticket")
        // Tapping the fare's Price puts it straight into the cart: the next wait is already for
        // the added message.
        app.tap("Price")
        app.waitFor("added to the cart")

        assert("GET /v2/aeroexpress/routes" in backend.requests && "POST /v2/aeroexpress/to-cart" in backend.requests) { backend.requests }
        val items = backend.store.carts.flatMap { it.items }.map { it.offer.title }
        assert(items.any { "Sheremetyevo" in it }) { "no aeroexpress in the cart: $items" }
    }
}
