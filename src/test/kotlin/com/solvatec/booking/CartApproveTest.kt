/*
 * Seeds a room into the cart, attaches one pending approval for a second seeded user and marks the
 * cart WaitingApprove. It then signs in as that approver, opens the cart from the approvals list
 * and approves it with a comment. Finally it checks the backend stub's approval and cart objects
 * directly.
 */
package com.solvatec.booking

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import com.solvatec.StartedApp
import java.time.LocalDateTime
import org.junit.Test
import stubs.server.Approval

/**
 * An approver opens a cart that waits for his answer, from his approvals, and approves
 * it; the approved cart becomes the traveller's trip.
 */
class CartApproveTest : StartedApp() {
    @Test
    fun `the approver approves a cart`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        val item = store.addRoomToCart(anna, travellerId = 101)
        val cart = store.currentCart(anna)
        // The timestamp has its nanoseconds cleared, keeping it to whole seconds.
        cart.approvals += Approval("approval-1", store.userByEmail("ivan.sokolov@example.com")!!, "WaitingApprove", LocalDateTime.now().withNano(0))
        cart.status = "WaitingApprove"

        app.signIn("ivan.sokolov@example.com", "Approve-2024")
        app.openApprovals(cart.name)
        app.tap(cart.name)
        app.waitFor("Tverskaya Park Hotel")
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText("Approve"))
        app.tap("Approve")
        app.waitFor("Approve the order")
        app.fillIn("Fine by me", button = "Send")
        app.waitForGone("Approve the order")

        val approval = cart.approvals.single()
        // The test itself set both values to waiting, so Approved and Booked can only come from
        // the app's requests reaching the stub.
        assert(approval.resolution == "Approved" && cart.status == "Booked") { "the approval is ${approval.resolution}, the cart ${cart.status}" }
        assert(approval.messages.any { it.toString().contains("Fine by me") }) { "the comment did not reach the backend" }
    }
}
