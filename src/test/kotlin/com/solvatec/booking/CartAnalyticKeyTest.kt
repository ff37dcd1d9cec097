/*
 * Seeds a room into the user's cart, then adds a trip-level analytic whose id is that cart item's
 * id, so the two share one key. After sign-in, the Orders screen must still list the analytic's
 * label.
 */
package com.solvatec.booking

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.Analytic
import stubs.server.AnalyticValue

/**
 * Beside CartAnalyticsTest (one started app a class): the cart lists a trip analytic whose
 * id is also the id of a service in it.
 */
class CartAnalyticKeyTest : StartedApp() {
    @Test
    fun `the cart shows a trip analytic whose id is also a service's id`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        val item = store.addRoomToCart(anna, travellerId = 101)
        store.analytics += Analytic(item.id, "Cost code", required = false, applyToTrip = true, values = mutableListOf(AnalyticValue(9001, "CD-1 Moscow office")))

        app.signIn()
        app.tap("Orders")
        app.waitFor("Tverskaya Park Hotel")
        // The last scrollable node is scrolled until the label is in view, since it can sit below
        // the visible part of the cart.
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText("Cost code"))
        app.waitFor("Cost code")
    }
}
