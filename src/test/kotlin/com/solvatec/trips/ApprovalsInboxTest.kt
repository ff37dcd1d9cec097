package com.solvatec.trips

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import java.time.Duration
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Approval
import stubs.server.Cart
import stubs.server.Render

/**
 * Job 51: the approver opens Approvals in Profile and sees the cart that waits for his answer.
 * The device has a phone's height, so that Approvals shows below the profile's other sections.
 */
@Config(qualifiers = "h800dp")
class ApprovalsInboxTest : StartedApp() {
    @Test
    fun `the approver's inbox lists the cart that waits for him`() {
        val store = backend.store
        val anna = store.users.first { it.email == "anna.petrova@example.com" }
        val ivan = store.users.first { it.email == "ivan.sokolov@example.com" }
        store.carts += Cart(store.nextId(), anna, "Moscow, board meeting", status = "WaitingApprove").apply {
            approvals += Approval("approval-1", ivan, "WaitingApprove", Render.now())
        }
        app.signIn("ivan.sokolov@example.com", "Approve-2024")
        compose.mainClock.autoAdvance = false
        app.tap("Profile")
        stepUntil("Approvals")
        compose.onNode(hasText("Approvals")).performClick()
        val inbox = stepUntil("Moscow, board meeting")
        compose.mainClock.autoAdvance = true
        assert("From anna.petrova@example.com" in inbox) { "no sender in $inbox" }
        assert("GET /v2/travel-approval/approvals" in backend.requests)
    }

    /** The profile's balance placeholder shimmers without end, so the clock is stepped by hand. */
    private fun stepUntil(text: String): List<String> {
        repeat(100) {
            compose.mainClock.advanceTimeBy(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (app.texts().any { text in it }) {
                // Lets the screen's layout settle (its balance card animates its size) before a tap.
                compose.mainClock.advanceTimeBy(1000)
                return app.texts()
            }
            Thread.sleep(100)
        }
        throw AssertionError("\"$text\" did not show; the screen shows ${app.texts()}")
    }
}
