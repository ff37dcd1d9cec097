/*
 * Seeds a room into the user's cart and renames the cart through the text that follows its name.
 * It checks that the stub took the new name, then removes the room with the card's close button
 * and checks that the stub's cart is empty.
 */
package com.solvatec.booking

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import org.junit.Test

/**
 * The user renames the cart (through its dates line), then removes its hotel room with
 * the card's close button and confirms.
 */
class CartEditTest : StartedApp() {
    @Test
    fun `the user renames the cart and removes an item`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        store.addRoomToCart(anna)
        val cart = store.currentCart(anna)

        app.signIn()
        app.tap("Orders")
        val screen = app.waitFor("Tverskaya Park Hotel")
        // The dates line is the screen text straight after the cart's name in the list that
        // waitFor returns.
        app.tap(screen[screen.indexOf(cart.name) + 1])
        app.waitFor("Trip name")
        app.fillIn("Moscow, conference", button = "Save")
        app.waitForGone("Trip name")
        app.waitFor("Moscow, conference")
        assert(cart.name == "Moscow, conference") { "the backend's cart is named ${cart.name}" }

        // In the unmerged tree, the first clickable node beside the hotel's name is the card's
        // close button.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Tverskaya Park Hotel")), useUnmergedTree = true).onFirst().performClick()
        app.waitFor("Remove")
        app.tap("Clear")
        app.waitFor("The cart is empty")
        assert(cart.items.isEmpty()) { "the cart still holds ${cart.items.size} item(s)" }
    }
}
