/*
 * Sets up a report that waits for approval before any UI starts, then signs in as the approver.
 * The approver approves it with a comment. The stored report's status and its approval messages
 * are checked afterwards.
 */
package com.solvatec.expense

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.ExpenseOps

/**
 * The approver opens Profile → Approvals, opens the expense report that waits for them
 * and approves it with a comment.
 */
class ExpenseReportApprovalTest : StartedApp() {
    @Test
    fun `the approver approves a report sent to them`() {
        val report = backend.store.expenseReports.first()
        // The first stored report is sent through the backend helper with the report's own user as
        // sender, so the approver's list has it waiting.
        ExpenseOps.send(backend.store, report.user, report, emptyList(), "Taxi receipts are attached")
        // This signs in as the approver rather than the default user.
        app.signIn("ivan.sokolov@example.com", "Approve-2024")
        app.openApprovals("Kazan, partner visit")
        app.tap("Kazan, partner visit")
        app.waitFor("Reject")
        app.tap("Approve")
        app.waitFor("Confirmation")
        // The last text field is the confirmation's comment.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("Approved, thank you")
        // "Approve" appears both on the report and in the confirmation, and the last clickable one
        // confirms.
        compose.onAllNodes(hasText("Approve") and hasClickAction()).onLast().performClick()
        app.waitFor("Nothing to approve")
        // single() fails unless exactly one approval record exists.
        val approve = report.approves.single()
        assert(report.status == "Approved" && approve.messages.last().toString().contains("Approved, thank you")) { "${report.status} ${approve.messages}" }
    }
}
