package com.solvatec.booking

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.CartOps
import stubs.server.Offers
import stubs.server.Policies

/**
 * A hotel room of the cart breaks the user's travel policy; the user explains why, and the
 * reason reaches the backend.
 */
class CartViolationReasonTest : StartedApp() {
    @Test
    fun `the user gives the reason for a travel-policy violation`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        val offer = Offers.hotelOffer(store, store.hotel(5101)!!, store.today.plusDays(10), store.today.plusDays(12), 1, "Junior suite", 29000.0)
        val item = CartOps.add(store, anna, offer.copy(policyErrors = Policies.hotel(store, anna, 14500.0)))

        app.signIn()
        app.tap("Orders")
        app.waitFor("Reason for the violation")
        app.tap("Add") // the reason's Add comes before the travellers' one
        app.waitFor("Explain the violation")
        // In the reason sheet, the first node with a set-text action is the reason's input.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("The conference hotel")
        app.waitFor("Save")
        app.tap("Save")
        app.waitForGone("Explain the violation")
        assert(item.violationMessage == "The conference hotel") { "the backend holds the reason ${item.violationMessage}" }
    }
}
