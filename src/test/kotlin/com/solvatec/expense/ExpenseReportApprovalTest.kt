package com.solvatec.expense

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import java.time.Duration
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.server.ExpenseOps

/**
 * Job 49: the approver opens Profile → Approvals, opens the expense report that waits for them
 * and approves it with a comment.
 */
class ExpenseReportApprovalTest : StartedApp() {
    @Test
    fun `the approver approves a report sent to them`() {
        val report = backend.store.expenseReports.first()
        ExpenseOps.send(backend.store, report.user, report, emptyList(), "Taxi receipts are attached")
        app.signIn("ivan.sokolov@example.com", "Approve-2024")
        // The Profile tab's main screen never lets Compose idle, so its frames are stepped by hand.
        compose.mainClock.autoAdvance = false
        app.tap("Profile")
        stepUntil("Approvals")
        compose.onAllNodes(hasText("Approvals") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        stepUntil("Kazan, partner visit")
        compose.mainClock.autoAdvance = true

        app.tap("Kazan, partner visit")
        app.waitFor("Reject")
        app.tap("Approve")
        app.waitFor("Confirmation")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("Approved, thank you")
        compose.onAllNodes(hasText("Approve") and hasClickAction()).onLast().performClick()
        app.waitFor("Nothing to approve")
        val approve = report.approves.single()
        assert(report.status == "Approved" && approve.messages.last().toString().contains("Approved, thank you")) { "${report.status} ${approve.messages}" }
    }

    private fun stepUntil(text: String) {
        repeat(100) {
            compose.mainClock.advanceTimeBy(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (app.texts().any { text in it }) return compose.mainClock.advanceTimeBy(1000)
            Thread.sleep(100)
        }
        throw AssertionError("\"$text\" did not show; the screen shows ${app.texts()}")
    }
}
