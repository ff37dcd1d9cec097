/*
 * Seeds the stub backend with a cart from one user that waits on an approval by a second user,
 * then signs in as the second user and opens the approvals for that cart's name. The test checks
 * the sender line on screen and that the approvals list was fetched from the backend.
 */
package com.solvatec.trips

import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.Approval
import stubs.server.Cart
import stubs.server.Render

/**
 * The approver opens Approvals in Profile and sees the cart that waits for his answer.
 * The device has a phone's height, so that Approvals shows below the profile's other sections.
 */
@Config(qualifiers = "h800dp")
class ApprovalsInboxTest : StartedApp() {
    @Test
    fun `the approver's inbox lists the cart that waits for him`() {
        val store = backend.store
        val anna = store.users.first { it.email == "anna.petrova@example.com" }
        val ivan = store.users.first { it.email == "ivan.sokolov@example.com" }
        // The cart and its single approval both carry the WaitingApprove status, and the store's
        // nextId gives the cart an id apart from the seeded carts.
        store.carts += Cart(store.nextId(), anna, "Moscow, board meeting", status = "WaitingApprove").apply {
            approvals += Approval("approval-1", ivan, "WaitingApprove", Render.now())
        }
        app.signIn("ivan.sokolov@example.com", "Approve-2024")
        val inbox = app.openApprovals("Moscow, board meeting")
        assert("From anna.petrova@example.com" in inbox) { "no sender in $inbox" }
        // Checking the request log as well ties the listed cart to that approvals endpoint.
        assert("GET /v2/travel-approval/approvals" in backend.requests)
    }
}
