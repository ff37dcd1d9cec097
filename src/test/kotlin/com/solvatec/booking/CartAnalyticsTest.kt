package com.solvatec.booking

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.solvatec.StartedApp
import org.junit.Test

/**
 * The user sets the trip's cost centre (the company's analytics) on the cart.
 */
class CartAnalyticsTest : StartedApp() {
    @Test
    fun `the user sets the cost centre of the cart`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        val item = store.addRoomToCart(anna, travellerId = 101)

        app.signIn()
        app.tap("Orders")
        app.waitFor("Tverskaya Park Hotel")
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText("Cost centre"))
        app.tap("Cost centre")
        app.waitFor("CC-100 Sales")
        app.tap("CC-100 Sales")
        app.waitFor("Reset")
        // A value that the server no longer holds is refused: the sheet stays open with the error.
        val sales = store.analytics.first { analytic -> analytic.values.any { it.id == 411L } }.values
        val value = sales.first { it.id == 411L }
        sales.remove(value)
        compose.onAllNodes(hasText("Select") and hasClickAction()).onLast().performClick()
        app.waitFor("Could not remove the traveller")
        app.waitFor("CC-200 Engineering")
        assert(411L !in store.currentCart(anna).analytics)
        sales.add(value)
        compose.onAllNodes(hasText("Select") and hasClickAction()).onLast().performClick()
        app.waitForGone("CC-200 Engineering")

        app.waitFor("CC-100 Sales")
        val cart = store.currentCart(anna)
        val end = System.currentTimeMillis() + 10_000 // the value is sent as the sheet closes
        while (411L !in cart.analytics && System.currentTimeMillis() < end) app.waitFor("CC-100 Sales", 1)
        assert(411L in cart.analytics) { "the cart's analytics are ${cart.analytics}" }
    }
}
