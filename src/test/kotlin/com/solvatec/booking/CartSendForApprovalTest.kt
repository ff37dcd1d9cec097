/*
 * Sets the user to buy only after approval, seeds a room with a traveller, and sends the cart for
 * approval from Orders by picking an approver, writing a comment and confirming. The checks read
 * the stub's cart holding that item for its status, the single approver's email and the comment
 * among the approval's messages.
 */
package com.solvatec.booking

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.solvatec.StartedApp
import org.junit.Test

/**
 * A user who buys trips through the company's approval scheme sends the cart to an
 * approver of the scheme.
 */
class CartSendForApprovalTest : StartedApp() {
    @Test
    fun `the user sends the cart for approval`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        // Set on the stub's user before signing in, so the app starts with the approval-only
        // setting.
        anna.buyTripPersonal = "OnlyAfterApprove"
        val item = store.addRoomToCart(anna, travellerId = 101)

        app.signIn()
        app.tap("Orders")
        app.waitFor("Tverskaya Park Hotel")
        // Only a scrollable node that contains the hotel's name is scrolled, and the last such
        // node is taken.
        compose.onAllNodes(hasScrollAction() and hasAnyDescendant(hasText("Tverskaya Park Hotel"))).onLast().performScrollToNode(hasText("Send for approval"))
        app.tap("Send for approval")
        app.waitFor("Sokolov I.P.")
        app.tap("Sokolov I.P.")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Sales meeting in Moscow")
        // The last node with this text is the sheet's confirm button, not the cart's button that
        // opened the sheet.
        compose.onAllNodes(hasText("Send for approval")).onLast().performClick()
        app.waitFor("Sent for approval")

        val cart = store.carts.single { it.user == anna && item in it.items }
        assert(cart.status == "WaitingApprove" && cart.approvals.map { it.approver.email } == listOf("ivan.sokolov@example.com")) {
            "the cart is ${cart.status}, with approvers ${cart.approvals.map { it.approver.email }}"
        }
        assert(cart.approvals.single().messages.any { it.toString().contains("Sales meeting in Moscow") }) { "the comment did not reach the backend" }
    }
}
